/*
 * Checks a member's user name and password against the web service before moving on to marker
 * confirmation. submitForm trims and validates both fields, drops one leading b or t letter from
 * the name, and starts CheckLogin. CheckLogin shows a progress dialog and makes the request in the
 * background. It returns an error message, with an empty string meaning success. onPostExecute
 * then either opens MarkerConfirmActivity or shows the message.
 */
package ralrolia.digitalGolf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import ralrolia.digitalGolf.libs.Global;

import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public  class UserConfirmActivity extends ActivityWithAds{
	private ProgressDialog progressDialog;
	
	private EditText userNameText;
	private EditText passwordText;
	private String userName;
	private String password;
	Global globalVariable;

	
	@Override
	public void onStop() {
		super.onStop();
		globalVariable.getData().saveObject();
	}
	@Override
	public void initLayoutContentId() {
		idLayoutContent = R.layout.user_confirm;
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		globalVariable = (Global) getApplicationContext(); 
		userNameText = (EditText) layoutContent.findViewById(R.id.userNameTextField);
		passwordText = (EditText) layoutContent.findViewById(R.id.passwordTextField);
		
	}
	@Override
	public void onBackPressed() {

		super.onBackPressed();
	
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}
	
	public void backButtonClicked(View view){
		onBackPressed();
	}
	
	public void submitForm(View view){
		userName = userNameText.getText().toString().trim();
	
		// The empty check runs on the trimmed text, so a name made only of spaces is rejected.
		if(userName.length() == 0){
			Global.showAlert(UserConfirmActivity.this, getString(R.string.user_name_required));
			userNameText.requestFocus();
			return;
		}
		
		// Strip a leading 'b'/'B' or 't'/'T' prefix from the user name
		if(userName.charAt(0) == 'b' || userName.charAt(0) == 'B'){
			// Only the first character is tested and one character removed, so "BT12" becomes
			// "T12".
			userName = userName.substring(1);
		}
		else if(userName.charAt(0) == 't' || userName.charAt(0) == 'T'){
			userName = userName.substring(1);
		}

		password = passwordText.getText().toString().trim();
		
		if(password.length() == 0){
			Global.showAlert(UserConfirmActivity.this, getString(R.string.password_required));
			passwordText.requestFocus();
			return;
		}
    	new CheckLogin().execute();
    
		
	}
	private class CheckLogin extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			progressDialog= ProgressDialog.show(UserConfirmActivity.this,  "", getString(R.string.loading), true, false);
		}

		@Override
		protected String doInBackground(Void... arg0) {
			String errorText = "";
			// Starts true, so if checkInternet throws, the request is still tried, and the
			// no-internet message is returned unless a later branch replaces it.
			Boolean isActive = true;

			try{
				isActive = Global.checkInternet(UserConfirmActivity.this);
			} catch(Exception e){
				errorText = getString(R.string.no_internet);
			}

			if(isActive){
				String url;

				try{
					 url = globalVariable.getPrefixServiceURL() + "Get.aspx?get=MemberClear";
				
					try{
						// The credentials are sent as the parameters l and p of the request to the
						// MemberClear endpoint.
						String jsonResult = Global.readJSON(url, Arrays.<NameValuePair>asList(
								new BasicNameValuePair("l", userName), new BasicNameValuePair("p", password)));
						jsonResult = Global.removeDebugString(jsonResult);
						
						// Only these two markers count as a rejection; any other reply is treated
						// as a successful login.
						if (jsonResult.contains("NO_USER_FOUND") || jsonResult.contains("INVALID_USERNAME_PASSWORD")){
							errorText = getString(R.string.login_fail);
						}
					} catch(Exception e){
						// A failed request or read is reported as a login failure, not as a
						// connection problem.
						errorText = getString(R.string.login_fail);
					}
				} catch (Exception e){
					errorText = getString(R.string.no_internet);
				}
			} else{
				errorText = getString(R.string.no_internet);
			}

			return errorText;
		}

		@Override
		protected void onPostExecute(String errorText) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// The empty string returned by doInBackground is the success signal.
			if(errorText.equals("")){
				Intent intent = new Intent(UserConfirmActivity.this, MarkerConfirmActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_in, R.anim.push_out);
			} else {
				Global.showAlert(UserConfirmActivity.this, errorText);
			}
		}
	}
}
