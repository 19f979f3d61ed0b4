/*
 * Supplies one InputScoreItem fragment per hole to a pager and keeps every page it instantiates by
 * position, so other code can reach a hole's live page through getFragment. getItem builds new
 * pages from the shared players and holes lists, and the page count follows the holes list each
 * time it is asked.
 */
package ralrolia.digitalGolf.customview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import ralrolia.digitalGolf.objects.Hole;
import ralrolia.digitalGolf.objects.Player;

import java.util.ArrayList;

/**
 * One InputScoreItem page per hole.
 */
public class CustomViewPagerAdapter extends FragmentPagerAdapter {
	private final Context context;
	private final ArrayList<Player> players;
	private final ArrayList<Hole> holes;
	private final SparseArray<InputScoreItem> pages = new SparseArray<InputScoreItem>();

	public CustomViewPagerAdapter(Context context, FragmentManager fm, ArrayList<Player> players,
			ArrayList<Hole> holes) {
		super(fm);
		this.context = context;
		this.players = players;
		this.holes = holes;
	}

	@Override
	public Fragment getItem(int position) {
		return InputScoreItem.newInstance(context, position, players, holes);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object page = super.instantiateItem(container, position);
		// Recording here rather than in getItem also catches fragments the FragmentManager hands
		// back when it reattaches an existing page, which getItem never sees; no entry is ever
		// removed.
		pages.put(position, (InputScoreItem) page);
		return page;
	}

	@Override
	public int getCount() {
		return holes.size();
	}

	/** The page shown for that hole, or null while the pager has not made it. */
	public InputScoreItem getFragment(int position) {
		return pages.get(position);
	}
}
