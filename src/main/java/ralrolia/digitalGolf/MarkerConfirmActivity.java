/*
 * Lets a second player, the marker, confirm the signed-in member's score with their own
 * credentials. submitForm rejects an empty name or the member's own number, strips a beta or test
 * prefix letter and starts CheckLogin. The background step sends the name and password, reads the
 * marker's MemberGUID from the reply and passes it to uploadScore. Any upload reply that does not
 * begin with "ok" is shown as the error. On success the ads screen opens and this screen finishes,
 * so Back does not return to it.
 */
package ralrolia.digitalGolf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import ralrolia.digitalGolf.libs.Global;

import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MarkerConfirmActivity extends ActivityWithAds
{

	private EditText userNameText;
	private EditText passwordText;   
	private String userName;
	private String password;
	Global globalVariable;
	private ProgressDialog progressDialog = null;

	@Override
	public void onStop()
	{	super.onStop();
	
		// Shared round data is persisted every time this screen stops.
		globalVariable.getData().saveObject();
	}

	@Override
	public void initLayoutContentId() 
	{ idLayoutContent = R.layout.marker_confirm;}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// A window feature must be requested before the content is set in super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	

		globalVariable = (Global) getApplicationContext();
				
		userNameText = (EditText)layoutContent.findViewById(R.id.userNameTextField);
		passwordText = (EditText)layoutContent.findViewById(R.id.passwordTextField);
	}
	
	
	public void backButtonClicked(View view)
	{
		onBackPressed();
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}
	
	
	public void submitForm(View view)
	{
        userName  = userNameText.getText().toString().trim(); 

        if ( userName.length() == 0)
        {
        	Global.showAlert(this, getString(R.string.user_name_required));
            userNameText.requestFocus();
        }
        
        else if ( userName.equals(globalVariable.getData().user.MemberNumber))
        {
        	Global.showAlert(this, getString(R.string.same_username_warning));
            userNameText.requestFocus();
        }
        else
        {
        	//test or beta user
        	if(userName.charAt(0)=='b' || userName.charAt(0)=='B' )
        	{
        		userName = userName.substring(1);   			
        	}
        	else if(userName.charAt(0)=='t' || userName.charAt(0)=='T' )
        	{
        		userName = userName.substring(1);   			
        	}
        	
        	
            password  = passwordText.getText().toString().trim();        
            if ( password.length() == 0)
            {
            	Global.showAlert(this,getString(R.string.password_required));
                passwordText.requestFocus();
            }
            else
            new CheckLogin().execute();
        }
	}	

	private class CheckLogin extends AsyncTask<Void, Void, String>
	{

		@Override
		protected void onPreExecute()
		{ 
			// Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
			// it.
			progressDialog = ProgressDialog.show(MarkerConfirmActivity.this, "", getString(R.string.loading), true,false); 
		}
 
		@Override
		protected String doInBackground(Void... arg0)
		{
		
			String errorText = "";
			Boolean isActive = true;

			try
			{
				isActive = Global.checkInternet(MarkerConfirmActivity.this);			
			}
			catch(Exception e){errorText = getString(R.string.no_internet);}
			
			
			if(isActive)
			{

				try
				{

					String uri = globalVariable.getPrefixServiceURL()+ "Get.aspx?get=MemberClear"; 
	
					JSONObject jObject = null;
				
					try
					{
						// The name and password go to readJSON as the l and p parameters rather
						// than being placed in the URL.
						String jsonResult = Global.readJSON(uri, Arrays.<NameValuePair>asList(
								new BasicNameValuePair("l", userName), new BasicNameValuePair("p", password)));
					
				
						jsonResult=Global.removeDebugString(jsonResult);
						
						Log.d("a", "IN MARKER CONFIRM, JSON:" + jsonResult);
	
	
						if(jsonResult.contains("NO_USER_FOUND") || jsonResult.contains("INVALID_USERNAME_PASSWORD"))
						{
							errorText = getString(R.string.login_fail);
						}
						else
						{	

							jObject = new JSONObject(jsonResult);							
							
							try
							{
								// A reply without MemberGUID makes getString throw, which ends in
								// login_fail; the same catch also covers a throwing uploadScore.
								String markerGUID = jObject.getString("MemberGUID");
							
								String ret = globalVariable.uploadScore(true,markerGUID);
								// The check ignores case, so "OK" and "ok..." both count as
								// success; any other reply is shown to the user unchanged.
								if(!ret.toLowerCase().startsWith("ok"))
								{
								errorText = ret;
						
								}
							}
							catch (Exception e)
							  {
								errorText = getString(R.string.login_fail);
							  }	
						}
					}
					catch(Exception e){errorText = getString(R.string.login_fail);}
					
				}	
				catch(Exception e1){errorText = getString(R.string.no_internet);}
			}
	       else {errorText = getString(R.string.no_internet);}
			return errorText;
		}
 
		@Override
		protected void onPostExecute(String errorText)
		{
			if (progressDialog != null) 
			{
				progressDialog.dismiss();
			} 
			// As on the login screen, an empty string means success.
			if(errorText.equals(""))
			{	
				Intent intent = new Intent(MarkerConfirmActivity.this, AdsActivity.class);
		        startActivity(intent);
		        overridePendingTransition(R.anim.push_in, R.anim.push_out);
				
		        finish();
	        }	
			else
			{
	        	Global.showAlert(MarkerConfirmActivity.this, errorText);
			}
		}
	}
}
