/*
 * Lets the user choose a greenfee from the service list, with a text box that narrows the list by
 * name prefix. updateUI shows a modal progress dialog and fetches the greenfees on a worker
 * thread. It preselects the first one and posts back to dismiss the dialog and bind a
 * GreenfeeAdapter, and each change in the filter box is fed to that adapter's filter. The chosen
 * Id is held in selectedListItem, and getView stores the matching greenfee in the shared game data
 * while drawing it. Continue opens the club screen, back clears the stored greenfee, and stopping
 * the screen saves the game data.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.objects.Greenfee;

import java.util.ArrayList;
import java.util.Comparator;

public class NewGameGreenfeeActivity extends ListActivityWithAdsV2 {
	
	private ArrayList<Greenfee> greenfeeArr;
	/**
	 * Id of the highlighted greenfee; it stays empty until the list loads, so no row matches
	 * before then.
	 */
	private String selectedListItem = "";
	Global globalVariable;

	
	Handler handler = new Handler();

	private GreenfeeAdapter customAdapter;

	
	/**
	 * Kept so that onDestroy can detach filterTextWatcher from the box.
	 */
	private EditText filterText = null;
	/**
	 * Set to null once dismissed, so the posted runnable only dismisses a dialog that is still
	 * showing.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	public void onStop() {
		super.onStop();	
		globalVariable.getData().saveObject();		
	}
	
	/**
	 * Builds a fresh adapter over the current greenfeeArr and binds it to the list.
	 */
	private void refreshCourse() {
		customAdapter = new GreenfeeAdapter(NewGameGreenfeeActivity.this,R.layout.custom_cell, greenfeeArr);
		listView.setAdapter(customAdapter);
	}
	
	@Override
	public void initLayoutContentId() {
		this.idLayoutContent = R.layout.newgame_greenfee;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		this.updateUI();		
	}
	
	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Every change reruns the filter with the full text of the box.
			customAdapter.getFilter().filter(s.toString());
		}

	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// filterText is only looked up when online, hence the null check.
		if (this.filterText != null) {
			this.filterText.removeTextChangedListener(filterTextWatcher);
		}
	}
	
	public void continueButtonClicked(View v) {
		
		// The greenfee has already been stored by getView, so the club screen can read it from the
		// game data.
		Intent intent = new Intent(this, NewGameClubActivity.class);		
		startActivity(intent);			
		overridePendingTransition(R.anim.push_in, R.anim.push_out);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Going back leaves no greenfee chosen in the game data.
		globalVariable.getData().selectedGreenfee = null;
		this.overridePendingTransition(R.anim.back_in, R.anim.back_out);		
	}
	public void backButtonClicked(View v) {
		this.onBackPressed();
	}

	public void updateUI() {
			
		globalVariable = (Global) getApplicationContext();
		
		if (Global.checkInternet(this)) {	
			
			// Indeterminate and not cancelable, so the user waits until the fetch posts back.
			progressDialog = ProgressDialog.show(NewGameGreenfeeActivity.this, "" ,getString(R.string.loading), true, false);

			this.filterText = (EditText) layoutContent.findViewById(R.id.filterText);

			filterText.addTextChangedListener(filterTextWatcher);
				
			new Thread(new Runnable() {
				public void run() {
					
					// The list is kept in the order the service returns it.
					greenfeeArr = Greenfee.getGreenfees(globalVariable.getPrefixServiceURL());		
					
					selectedListItem = "";
					// The first greenfee is preselected.
					if ((greenfeeArr != null) & (greenfeeArr.size() > 0))
						selectedListItem = greenfeeArr.get(0).Id;
					

					handler.post(new Runnable() {
						public void run() {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							progressDialog = null;
							refreshCourse();
						}
					});
					
				}
			}).start();								
			
			listView.setTextFilterEnabled(true);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
					// position indexes greenfeeArr, which publishResults keeps in step with the
					// rows shown.
					selectedListItem =	greenfeeArr.get(position).Id;
					((GreenfeeAdapter)listView.getAdapter()).notifyDataSetChanged();
				}
			});
			
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(NewGameGreenfeeActivity.this).create();
			alertDialog.setTitle(getString(R.string.app_name));
			alertDialog.setMessage(getString(R.string.no_internet));
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					onBackPressed();
					return;
				}
			});
			alertDialog.show();
		}
	}
	
	public class GreenfeeComparator implements Comparator<Greenfee> {
	  public int compare(Greenfee o1, Greenfee o2) {
	      return o1.Name.compareTo(o2.Name);
	  }
    }
	
    private class GreenfeeAdapter extends ArrayAdapter<Greenfee> {

		private Filter filter;

		public GreenfeeAdapter(Context context, int textViewResourceId, ArrayList<Greenfee> items) {
            super(context, textViewResourceId, items);
        }
        
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.custom_cell, null);
			}

			Greenfee curItem = getItem(position);
			if (curItem != null) {
				// The name goes into the cell's title view.
				TextView tt = (TextView) v.findViewById(R.id.title);
				if (tt != null) {
					tt.setText(curItem.Name);
				}
				
				// The highlighted greenfee becomes the game's greenfee
				if (curItem.Id.equals(selectedListItem)) {
					// Drawing the highlighted row is what stores the greenfee in the game data.
					globalVariable.getData().selectedGreenfee = curItem;
					
					v.setBackgroundResource(R.drawable.bg_active_cell);
					
					tt.setTextColor(Color.parseColor("#FFFFFF"));
				} else {
					v.setBackgroundResource(R.drawable.selectable_button);
					
					tt.setTextColor(getApplicationContext().getResources().getColorStateList(R.color.selectable_button_color));
				}
			}
			return v;
		}

		@Override
		public Filter getFilter() {
			// Created once per adapter, so origin keeps the full list across keystrokes.
			if (filter == null)
				filter = new GreenfeeFilter();
			return filter;
		}

		private class GreenfeeFilter extends Filter {

			private ArrayList<Greenfee> origin;

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// The first call snapshots the full list, and every later call filters this
				// snapshot.
				if (origin == null) {
					origin = new ArrayList<Greenfee>();
					origin.addAll(greenfeeArr);
				}
				// Matching is a lowercase prefix test against the trimmed key, so "gr" matches
				// "Green 18".
				String key = constraint.toString().toLowerCase().trim();
				FilterResults result = new FilterResults();
				if (constraint != null && constraint.toString().length() > 0) {
					ArrayList<Greenfee> filt = new ArrayList<Greenfee>();
					ArrayList<Greenfee> lItems = new ArrayList<Greenfee>();
					lItems.addAll(origin);
					for (int i = 0, l = lItems.size(); i < l; i++) {
						Greenfee m = lItems.get(i);
						if (m.Name.toLowerCase().startsWith(key))
							filt.add(m);
					}
					result.count = filt.size();
					result.values = filt;
					Log.i("???", String.valueOf(result.count));
				} else {
					// add all objects
					result.values = origin;
					result.count = origin.size();
					Log.i("???", String.valueOf(result.count));
				}
				return result;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				greenfeeArr = (ArrayList<Greenfee>) results.values;
				Log.i("???? clubsArr", String.valueOf(greenfeeArr.size()));
				
				// A single match gets selected
				if(greenfeeArr!=null && greenfeeArr.size()==1) {
					 
					// If only "Weekend" starts with "w", typing "w" selects its Id, and the redraw
					// stores it as the game's greenfee.
					selectedListItem = greenfeeArr.get(0).Id;
				}
				
				GreenfeeAdapter.this.notifyDataSetChanged();

				// The adapter's list is emptied and refilled from the result, so clear never
				// touches origin or the filtered list.
				GreenfeeAdapter.this.clear();
				for (int i = 0, l = greenfeeArr.size(); i < l; i++)
					GreenfeeAdapter.this.add(greenfeeArr.get(i));
				GreenfeeAdapter.this.notifyDataSetInvalidated();
			}
		}			

    }
}
