/*
 * Lists the regions of the country chosen earlier in the new-game flow and lets the user pick one
 * before moving on to the club screen. updateUI checks the connection, shows a loading dialog,
 * fetches the regions on a worker thread and preselects the first one by name, then posts back to
 * the UI thread to build the RegionAdapter. While drawing rows, getView compares each region's
 * Name with selectedListItem and writes the matching region into the shared data as
 * selectedRegion, so the stored choice follows whatever row is highlighted. Going back clears
 * selectedRegion, and onStop saves the shared data.
 */
package ralrolia.digitalGolf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.objects.Region;

import java.util.ArrayList;

public class NewGameRegionActivity extends ListActivityWithAdsV2 {
	private RegionAdapter customAdapter;	
	private ArrayList<Region> regionArr;	
	private ProgressDialog progressDialog;
	/**
	 * Name of the highlighted region; rows are matched on Name, not on position.
	 */
	private String selectedListItem = "";
	Handler handler = new Handler();
	Global globalVariable;
	
	/**
	 * Builds a fresh adapter over the current regionArr each call; it touches listView, so it is
	 * called only from the runnable posted to the UI thread.
	 */
	private void refreshCourse(){
		customAdapter = new RegionAdapter(this, R.layout.custom_cell, regionArr);
		listView.setAdapter(customAdapter);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Saves the shared game data every time this screen stops, including the selectedRegion
		// written by getView.
		globalVariable.getData().saveObject();
	}
	
	@Override	
    public void initLayoutContentId() {
		idLayoutContent = R.layout.newgame_region;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);       
        
        updateUI();
    }           
    
    /**
     * Reads no selection itself; the next screen gets the region that getView stored as
     * selectedRegion.
     */
    public void continueButtonClicked(View v) {
    	Intent i = new Intent(NewGameRegionActivity.this, NewGameClubActivity.class);
		startActivity(i);				
		overridePendingTransition(R.anim.push_in, R.anim.push_out);

    }
    
    @Override 
	public void onBackPressed() {
    	super.onBackPressed();
    	// Cleared after leaving so a region picked here does not carry over when the user steps
    	// back to the country choice.
    	globalVariable.getData().selectedRegion = null;
    	overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}
    
    public void backButtonClicked(View v) {
    	onBackPressed();
    }
    
    public void updateUI() {
		// Assigned here, inside onCreate, before onStop or getView can read it.
		globalVariable = (Global)getApplicationContext();
    	
		//kiem tra ket noi
		if (Global.checkInternet(NewGameRegionActivity.this)) { //if connect
			
			//-- hien thi loading...
			progressDialog = ProgressDialog.show(NewGameRegionActivity.this, "", 
		                getString(R.string.loading), true, false);
			
			//-- hien thi ds Region
			new Thread(new Runnable() {
				public void run() {
					
					//-- load du lieu
					regionArr = globalVariable.getData().selectedCountry.getRegions(globalVariable.getPrefixServiceURL());
					
					//-- xac dinh selectedListItem
					selectedListItem = "";
					// With a null or empty result selectedListItem stays empty, so no row is
					// highlighted and getView never sets selectedRegion.
					if (regionArr != null && regionArr.size() > 0) {
						// Index 0 preselects the first region, so Continue works even if the user
						// never taps a row.
						byte defaultSelectedListItemIndex = 0;
						selectedListItem = regionArr.get(defaultSelectedListItemIndex).Name;
					}
					
					//-- hien thi Region list
					handler.post(new Runnable() {
						public void run() {							
							
							//-- an loading
							if (progressDialog != null) progressDialog.dismiss();
							// Nulled so the dialog is never dismissed twice.
							progressDialog = null;
							
							refreshCourse();
						}
					});
				}
			}).start();			
			
			//-- event cho listview						
			listView.setTextFilterEnabled(true);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
		        public void onItemClick(AdapterView<?> parent, View view,
		            int position, long id) {
					// notifyDataSetChanged redraws the rows, which moves the highlight and makes
					// getView store the tapped region as selectedRegion.
					selectedListItem = regionArr.get(position).Name;
					((RegionAdapter)listView.getAdapter()).notifyDataSetChanged();
		        }
			}); 
		} 
		else {
			// Without a connection the OK button goes back, which also clears selectedRegion.
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(getString(R.string.app_name));
			alertDialog.setMessage(getString(R.string.no_internet));
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					onBackPressed();			      
			   } });
			alertDialog.show();
		}
    }
    
    private class RegionAdapter extends ArrayAdapter<Region> {

        public RegionAdapter(Context context, int textViewResourceId, ArrayList<Region> items) {
                super(context, textViewResourceId, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the list passes one in and inflates custom_cell only
                // when it does not.
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.custom_cell, null);
                }
                Region curItem = (Region)getItem(position);
                if (curItem != null) {
	                
                	//-- tittle
                	TextView tt = (TextView) v.findViewById(R.id.title);
	                if (tt != null) {
	                      tt.setText(curItem.Name);                          
	                }
	                
	                //-- the active
	                if (((Region)curItem).Name.equals(selectedListItem)) {
	                	// Storing the selection is a side effect of drawing; it happens when the
	                	// matching row is rendered.
	                	globalVariable.getData().selectedRegion = curItem;
	                	
	                	v.setBackgroundResource(R.drawable.bg_active_cell);
	                	// The active row gets white text over bg_active_cell; other rows use the
	                	// selectable colour state list.
	                	tt.setTextColor(Color.parseColor("#FFFFFF"));
	                } else {
	                	v.setBackgroundResource(R.drawable.selectable_button);
	                	tt.setTextColor(getApplicationContext().getResources().getColorStateList(R.color.selectable_button_color));
	                }
                }

                return v;
        }
   	 }
}
