/*
 * Lets the player choose a course of the current club and then moves on in the new-game flow. On
 * create, updateUI checks connectivity and fetches the club's courses on a worker thread, taking
 * them from selectedClub when it is set and otherwise from the data's club. It sorts the courses
 * by name, preselects the first, and posts back to the UI thread to hide the progress bar and bind
 * a CourseAdapter. The chosen course is held as a Guid in selectedListItem, and getView writes the
 * matching course into the shared game data, so the game's course is set as a side effect of
 * drawing the list. Continue either loads course detail, tee and strokes before opening the video
 * screen (free games) or opens the players screen, and isLoading blocks it while a load runs.
 */
package ralrolia.digitalGolf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ProgressBar;
import android.widget.TextView;

import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.objects.Club;
import ralrolia.digitalGolf.objects.Course;
import ralrolia.digitalGolf.objects.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class NewGameCourseActivity extends ListActivityWithAdsV2 {
   
	private final String TAG = "NewGameCourseActivity";
	private ArrayList<Course> coursesArr;
	/**
	 * Guid of the highlighted course; it stays empty until the list loads, and an empty Guid
	 * matches no row, so nothing is highlighted before then.
	 */
	private String selectedListItem = "";
	Global globalVariable;
	/**
	 * True from ShowProgressDialog until HideProgressDialog; continueButtonClicked ignores taps
	 * while it is set.
	 */
	private boolean isLoading = false;

	private Button continueButton;
	private ProgressBar pb;
	
	
	/**
	 * Built on the UI thread with the activity, so worker threads post their view updates through
	 * it.
	 */
	Handler handler = new Handler();

	private CourseAdapter customAdapter;

	/**
	 * Touches the progress bar, so it is called on the UI thread, directly or through handler.
	 */
	public void ShowProgressDialog() {
		pb.setVisibility(View.VISIBLE);
		isLoading = true;
	}

	public void HideProgressDialog() {
		isLoading = false;
		pb.setVisibility(View.GONE);
	}
	
	@Override
	public void onStop() {
		super.onStop();	
		// The selection made on this screen is written to storage whenever the screen stops.
		globalVariable.getData().saveObject();		
	}
	
	/**
	 * Builds a fresh adapter over the current coursesArr each time, so any filter state held by
	 * the previous adapter is dropped with it.
	 */
	private void refreshCourse() {
		customAdapter = new CourseAdapter(NewGameCourseActivity.this,R.layout.custom_cell, coursesArr);
		listView.setAdapter(customAdapter);
	}
	
	@Override
	public void initLayoutContentId() {
		this.idLayoutContent = R.layout.newgame_course;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// updateUI looks up views in layoutContent and listView, so it runs after super.onCreate.
		this.updateUI();		
	}

	
	
	public void continueButtonClicked(View v) {
		
		// Taps during a load are dropped, so no second worker thread starts while one is running.
		if(!this.isLoading) {
			if(globalVariable.getData().isFree) {
							
				ShowProgressDialog();
				new Thread(new Runnable() {
					public void run() {
						// isFree is read again on the worker thread; if it is false here, the
						// loading is skipped and the video screen still opens.
						if(globalVariable.getData().isFree) {			
							
							try {
								// Detail is loaded before Tees is read on the next line; the first
								// tee then becomes the game's tee.
								globalVariable.getData().course.getDetail(globalVariable.getPrefixServiceURL());
								globalVariable.getData().setTee(globalVariable.getData().course.Tees.get(0));
							} catch (Exception e) {
								// Without a course, or a course without tees, there is nothing to
								// play: the screen stays for another choice.
								handler.post(new Runnable() {
									public void run() {
										HideProgressDialog();
									}
								});
								return;
							}
							
							// Only the first player loads the strokes with the game type flag
							int i=0;
							for (Player p : globalVariable.getData().players) {
								// Free players have no tee of their own: each takes the chosen
								// course's first tee.
								p.tee = globalVariable.getData().tee;
								
								if(i==0) {
									// With Type 2 and players A and B, A loads with true and B
									// with false; with any other Type both load with false.
									if(globalVariable.getData().Type==2) {
										p.loadAntalSlag(globalVariable.getPrefixServiceURL(), globalVariable.getData().course.Guid, true);
									} else {
										p.loadAntalSlag(globalVariable.getPrefixServiceURL(), globalVariable.getData().course.Guid, false);
									}
								} else {
									p.loadAntalSlag(globalVariable.getPrefixServiceURL(), globalVariable.getData().course.Guid, false);
								}
								
								i++;
							}
						}
						// The video screen opens only once detail, tee and strokes are loaded.
						handler.post(new Runnable() {
							public void run() {
								HideProgressDialog();
								
								Intent intent = new Intent(NewGameCourseActivity.this, NewGameVideoActivity.class);
								startActivity(intent);						
								overridePendingTransition(R.anim.push_in, R.anim.push_out);
							}
						});
					}					
				}).start();
			} else {
				// Non-free games load nothing here; the course has already been stored in the game
				// data by getView.
				Intent intent = new Intent(this, NewGamePlayersActivity.class);
				startActivity(intent);			
				overridePendingTransition(R.anim.push_in, R.anim.push_out);
			}
		}
		
		
		
	}
	
	public void loadPlayersCards() {
	}
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.back_in, R.anim.back_out);		
	}
	public void backButtonClicked(View v) {
		this.onBackPressed();
	}

	public void updateUI() {
			
		// The shared game state lives in the Global application object.
		globalVariable = (Global) getApplicationContext();		
		pb = (ProgressBar) layoutContent.findViewById(R.id.progressBar1);
		continueButton = (Button) layoutContent.findViewById(R.id.continueButton);
		
		if(globalVariable.getData().isFree) {
			continueButton.setText(getString(R.string.continue_text));
		}
		
		// Without a connection nothing is fetched, and the alert's OK leaves the screen.
		if (Global.checkInternet(this)) {	
			
			ShowProgressDialog();
				
			new Thread(new Runnable() {
				public void run() {
					if(globalVariable.getData().selectedClub!=null) {
						
						
						coursesArr = globalVariable.getData().selectedClub.getClubCourses(globalVariable.getPrefixServiceURL());		
						// Sorted by Name with String.compareTo, which is case-sensitive, so "Zeta"
						// comes before "alpha".
						Collections.sort(coursesArr, new CoursesComparator());					
						
						selectedListItem = "";
						// After the sort the first course by name is preselected.
						if ((coursesArr != null) & (coursesArr.size() > 0))
							selectedListItem = coursesArr.get(0).Guid;
						

						// The adapter and progress bar must be touched on the UI thread, hence the
						// post.
						handler.post(new Runnable() {
							public void run() {
								HideProgressDialog();
								refreshCourse();
							}
						});
						
					} else {
						try {
							
							Log.d("a", "Get course 1, url:" + globalVariable.getPrefixServiceURL() + " data:" + globalVariable.getData());
							Log.d("a", "Get course 2, url:" + globalVariable.getPrefixServiceURL() + " data:" + globalVariable.getData().club);
							Log.d("a", "Get course 3, url:" + globalVariable.getPrefixServiceURL() + " data:" + globalVariable.getData());
							
							// A missing club is replaced by one built from empty JSON, so
							// getClubCourses has an object to be called on; what it then returns
							// is up to Club.
							if(globalVariable.getData().club==null) {
								globalVariable.getData().club = new Club(new JSONObject("{}"));
							}
							
				
							coursesArr = globalVariable.getData().club.getClubCourses(globalVariable.getPrefixServiceURL());		
							Log.d("a", "Get course 4, url:" + globalVariable.getPrefixServiceURL());
							Collections.sort(coursesArr, new CoursesComparator());					
							
							selectedListItem = "";
							if ((coursesArr != null) & (coursesArr.size() > 0))
								selectedListItem = coursesArr.get(0).Guid;
							
	
							handler.post(new Runnable() {
								public void run() {
									HideProgressDialog();
									refreshCourse();
								}
							});
							
						} catch (Exception e) {
							// Errors are only logged; nothing is posted, so the progress bar stays
							// visible and isLoading stays true.
							Util.Debug("NewGameCourseActivity","ERROR IN THREAD :"+e.toString());
						}
					}
				}
			}).start();								
			
			// List filtering goes through CourseAdapter.getFilter.
			listView.setTextFilterEnabled(true);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
					// position indexes coursesArr, which publishResults keeps equal to the rows
					// shown, so a tap on a filtered list maps to the right course.
					selectedListItem =	coursesArr.get(position).Guid;
					// Redrawing moves the highlight, and getView stores the newly chosen course in
					// the game data.
					customAdapter.notifyDataSetChanged();										
				}
			});
			
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(NewGameCourseActivity.this).create();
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
	
	/**
	 * Orders courses by Name, ascending and case-sensitive.
	 */
	public class CoursesComparator implements Comparator<Course> {
	  public int compare(Course o1, Course o2) {
	      return o1.Name.compareTo(o2.Name);
	  }
    }
	
    private class CourseAdapter extends ArrayAdapter<Course> {

		private Filter filter;

		public CourseAdapter(Context context, int textViewResourceId, ArrayList<Course> items) {
            super(context, textViewResourceId, items);
        }
        
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.custom_cell, null);
			}

			Course curItem = getItem(position);
			if (curItem != null) {
				// The inflated custom_cell root is used directly as the TextView.
				TextView tt = (TextView) v;
				if (tt != null) {
					tt.setText(curItem.Name);
					Log.d(TAG,curItem.Name);
				}
				// The highlighted course becomes the game's course
				if (curItem.Guid.equals(selectedListItem)) {
					globalVariable.getData().course = null;
					globalVariable.getData().course = curItem;
					// The selected row gets the active background with white text, and every other
					// row gets the selectable style.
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
			// Created once per adapter, so the filter's origin snapshot lasts across every filter
			// call.
			if (filter == null)
				filter = new CourseFilter();
			return filter;
		}

		private class CourseFilter extends Filter {

			private ArrayList<Course> origin;
			
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// The first filter call copies the full list, and later calls filter this copy
				// rather than the narrowed coursesArr; with Ash, Birch and Beech, "b" gives Birch
				// and Beech, and a later "a" still finds Ash.
				if (origin == null) {
					origin = new ArrayList<Course>();
					origin.addAll(coursesArr);
				}
				// Names are matched by lowercase prefix against the trimmed key, so "be" matches
				// "Beech" but not "Birch".
				String key = constraint.toString().toLowerCase().trim();
				FilterResults result = new FilterResults();
				if (constraint != null && constraint.toString().length() > 0) {
					ArrayList<Course> filt = new ArrayList<Course>();
					ArrayList<Course> lItems = new ArrayList<Course>();
					lItems.addAll(origin);
					for (int i = 0, l = lItems.size(); i < l; i++) {
						Course m = lItems.get(i);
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
			protected void publishResults(CharSequence constraint, FilterResults results) {
				
				// coursesArr follows the result so that item clicks index the rows as shown.
				coursesArr = (ArrayList<Course>) results.values;
				Log.i("???? clubsArr", String.valueOf(coursesArr.size()));				
				CourseAdapter.this.notifyDataSetChanged();
				
				// The adapter's own list is the one it was built with; it is emptied and refilled
				// from the result, so clear never empties origin or the filtered list.
				CourseAdapter.this.clear();
				for (int i = 0, l = coursesArr.size(); i < l; i++)
					CourseAdapter.this.add(coursesArr.get(i));
				CourseAdapter.this.notifyDataSetInvalidated();
			}
		}			

    }

}
