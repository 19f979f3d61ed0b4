/*
 * Signs a member in, or starts a free game without signing in. submitForm validates the fields,
 * picks the service URL from a leading letter of the user name and starts CheckLogin. Off the main
 * thread, CheckLogin checks connectivity, encrypts both credentials, queries the member service
 * and stores the returned user info in Global. An empty error string from that step means success
 * and opens the home screen; anything else is shown as an alert.
 */
package ralrolia.digitalGolf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import ralrolia.digitalGolf.libs.Crypto;
import ralrolia.digitalGolf.libs.Global;

import com.MadsAdView.MadsAdView;

import java.net.URLEncoder;

import org.json.JSONObject;

public class LogInActivity extends Activity
{
	private EditText userNameText;
	private EditText passwordText;   
	private ProgressBar pb;
	private String userName;
	private String password;
	Global globalVariable;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		globalVariable = (Global) getApplicationContext();
		// Fresh round data is created each time this screen is created, before either path sets
		// isFree on it.
		globalVariable.createNewData();
		
		userNameText = (EditText)findViewById(R.id.userNameTextField);
		passwordText = (EditText)findViewById(R.id.passwordTextField);
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		pb.setVisibility(View.GONE);
		
		// The ad session is put to sleep in onPause and resumed in onRestart, before super.
		MadsAdView.init(getApplicationContext());
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MadsAdView.sleepSession();
	}
			
	@Override
	protected void onRestart()
	{	
		MadsAdView.resume();
		super.onRestart();
	}

	
	public void submitForm(View view)
	{
		// The flag is cleared before validation, so it is false even when the form is rejected.
		globalVariable.getData().isFree=false;
        userName  = userNameText.getText().toString().trim(); 

        // The entry is trimmed, so a name of only spaces counts as empty; past this check,
        // charAt(0) below always has a character.
        if ( userName.length() == 0)
        {
        	Global.showAlert(this, getString(R.string.user_name_required));
            userNameText.requestFocus();
        }
        else
        {
            password  = passwordText.getText().toString().trim();        
            if ( password.length() == 0)
            {
            	Global.showAlert(this,getString(R.string.password_required));
                passwordText.requestFocus();
            }
            else
            {
                // a leading b/B or t/T selects the beta or test service
                if(userName.charAt(0)=='b' || userName.charAt(0)=='B')
        		{
                	globalVariable.setBetaServiceURL();
                	// The prefix letter is dropped before the request, so "B1234" signs in as
                	// "1234" on the beta service; an entry of just "b" leaves an empty user name.
                	userName = userName.substring(1);
        			
        		}
                else if(userName.charAt(0)=='t' || userName.charAt(0)=='T')
        		{
                	globalVariable.setTestServiceURL();
                	userName = userName.substring(1);
        			
        		}
                else
        		{
                	globalVariable.setNormalServiceURL();
        		}
        		
                new CheckLogin().execute();
            }
        }
	}
	
	/**
	 * Free play skips credentials and opens the player setup screen; this screen stays on the back
	 * stack.
	 */
	public void submitFormFree(View view)
	{
		globalVariable.getData().isFree=true;
        Intent intent = new Intent(this, FreeGamePlayersActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_in, R.anim.push_out);

	}

	private class CheckLogin extends AsyncTask<Void, Void, String>
	{

		@Override
		protected void onPreExecute()
		{ pb.setVisibility(View.VISIBLE);}
 
		@Override
		protected String doInBackground(Void... arg0)
		{
			// An empty string is the success signal that onPostExecute reads; each failure branch
			// stores the message to show.
			String errorText = "";
			Boolean isActive = true;
			

			try
			{
				isActive = Global.checkInternet(LogInActivity.this);			
			}
			catch(Exception e){errorText =getString(R.string.no_internet);}
			
			
			if(isActive)
			{
				Crypto c = new Crypto("passphrase");
				try
				{
					byte[] loginClearByteArray = userName.getBytes();
					byte[] passwdClearByteArray = password.getBytes();

					// Each credential is encrypted and Base64-encoded, then URL-encoded, because
					// Base64 may contain '+', '/' and '=', which would change meaning in a query
					// string.
					String loginEncryptedBase64String = c.encryptAsBase64(loginClearByteArray);
					String passwdEncryptedBase64String = c.encryptAsBase64(passwdClearByteArray);
					
					String login=URLEncoder.encode(loginEncryptedBase64String,"utf-8");
					String passwd=URLEncoder.encode(passwdEncryptedBase64String,"utf-8");

					
					String uri = globalVariable.getPrefixServiceURL()+ "Get.aspx?get=Member&l=" + login + "&p=" + passwd; 
					
					JSONObject jObject = null;
					
					try
					{
						String jsonResult = Global.readJSON(uri);
				
						jsonResult=Global.removeDebugString(jsonResult);

						// The service reports bad credentials as marker text in the body, so that
						// text is checked before any attempt to parse JSON.
						if(jsonResult.contains("NO_USER_FOUND") || jsonResult.contains("INVALID_USERNAME_PASSWORD"))
						{
							errorText = getString(R.string.login_fail);
						}
						else
						{
							try
							{
								jObject = new JSONObject(jsonResult);
							
								try
								{
									// If setUserInfo fails, it is tried once more with the same
									// object; only a second failure reports login_fail.
									globalVariable.setUserInfo(LogInActivity.this, jObject);
								}
								catch (Exception e)
								{
								try
									{
									globalVariable.setUserInfo(LogInActivity.this, jObject);
									}
								catch (Exception k)
									{
									errorText = getString(R.string.login_fail);
									}	
								}	
							}
							catch(Exception e){errorText = getString(R.string.login_fail);}
						}
					}
					catch(Exception e){errorText = getString(R.string.login_fail);}
				}
		        catch(Exception e1){errorText = getString(R.string.no_internet);}
			}
	       else {errorText =getString(R.string.no_internet);}
			return errorText;
		}
 
		@Override
		protected void onPostExecute(String errorText)
		{
			// Runs on the UI thread, so the progress bar is hidden here whatever the outcome.
			pb.setVisibility(View.GONE);

			if(!errorText.equals(""))
			{
				Global.showAlert(LogInActivity.this, errorText);
			}
			else
			{
		        Intent intent = new Intent(LogInActivity.this, HomeActivity.class);
		        globalVariable.playVideoPromotion=true;
		        startActivity(intent);
		        overridePendingTransition(R.anim.push_in, R.anim.push_out);
			}
		}
	}
}
