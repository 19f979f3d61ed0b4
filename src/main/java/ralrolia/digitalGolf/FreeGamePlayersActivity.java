/*
 * Collects names, handicaps and playing handicaps for one to four players of a free game. The
 * player-count buttons switch which player rows are visible and rebuild the keyboard's Next chain
 * so the last visible field ends with Done. continueButtonClicked reads each visible player,
 * parses both numbers and fills the shared players list. It opens HomeActivity only if every
 * counted player was complete; otherwise it shows an alert. Shared data is saved whenever the
 * activity stops.
 */
package ralrolia.digitalGolf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.objects.Player;

public class FreeGamePlayersActivity extends ActivityWithAds {

	Global globalVariable;

	private Button button1, button2, button3, button4;

	private EditText shcTextField1, shcTextField2, shcTextField3, shcTextField4;

	private LinearLayout player2View, player3View, player4View;

	/**
	 * The same four objects are reused on every Continue press, so a later press overwrites the
	 * values of entries already in the list.
	 */
	private Player player1 = new Player(null), player2 = new Player(null), player3 = new Player(null),
			player4 = new Player(null);

	/**
	 * Always 1 to 4; decides how many player rows continueButtonClicked reads.
	 */
	private int numberOfPlayers;

	@Override
	public void onStop() {
		super.onStop();
		globalVariable.getData().saveObject();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base onCreate inflates layoutContent, so every lookup below must come after this
		// call.
		super.onCreate(savedInstanceState);

		globalVariable = (Global) getApplicationContext();
		player2View = (LinearLayout) layoutContent.findViewById(R.id.player2);
		player3View = (LinearLayout) layoutContent.findViewById(R.id.player3);
		player4View = (LinearLayout) layoutContent.findViewById(R.id.player4);
		button1 = (Button) layoutContent.findViewById(R.id.onePlayerButton);
		button2 = (Button) layoutContent.findViewById(R.id.twoPlayersButton);
		button3 = (Button) layoutContent.findViewById(R.id.threePlayersButton);
		button4 = (Button) layoutContent.findViewById(R.id.fourPlayersButton);
		shcTextField1 = (EditText) layoutContent.findViewById(R.id.player1_shcp);
		shcTextField2 = (EditText) layoutContent.findViewById(R.id.player2_shcp);
		shcTextField3 = (EditText) layoutContent.findViewById(R.id.player3_shcp);
		shcTextField4 = (EditText) layoutContent.findViewById(R.id.player4_shcp);
		// Together with the selection below, this sets up the same state as the twoPlayersButton
		// case, which is the default.
		shcTextField1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		shcTextField1.setNextFocusDownId(R.id.player2_name);
		shcTextField2.setImeOptions(EditorInfo.IME_ACTION_DONE);
		button2.setSelected(true);
		numberOfPlayers = 2;
	}



	@Override
	public void initLayoutContentId() {
		idLayoutContent = R.layout.freegame_players;
		
	}

	/**
	 * Each case sets three things: which button is selected, which player rows are visible, and
	 * the IME chain. Every visible playing-handicap field except the last gets Next and jumps to
	 * the next player's name; the last gets Done.
	 */
	public void onPlayerChanged(View view) {
		switch (view.getId()) {
		case R.id.onePlayerButton:
			button1.setSelected(true);
			button2.setSelected(false);
			button3.setSelected(false);
			button4.setSelected(false);

			player2View.setVisibility(View.GONE);
			player3View.setVisibility(View.GONE);
			player4View.setVisibility(View.GONE);

			shcTextField1.setImeOptions(EditorInfo.IME_ACTION_DONE);
			numberOfPlayers = 1;
			break;
		case R.id.twoPlayersButton:
			button1.setSelected(false);
			button2.setSelected(true);
			button3.setSelected(false);
			button4.setSelected(false);

			player2View.setVisibility(View.VISIBLE);
			player3View.setVisibility(View.GONE);
			player4View.setVisibility(View.GONE);

			shcTextField1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			shcTextField1.setNextFocusDownId(R.id.player2_name);
			shcTextField2.setImeOptions(EditorInfo.IME_ACTION_DONE);
			numberOfPlayers = 2;
			break;
		case R.id.threePlayersButton:
			button1.setSelected(false);
			button2.setSelected(false);
			button3.setSelected(true);
			button4.setSelected(false);

			player2View.setVisibility(View.VISIBLE);
			player3View.setVisibility(View.VISIBLE);
			player4View.setVisibility(View.GONE);

			shcTextField1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			shcTextField1.setNextFocusDownId(R.id.player2_name);
			shcTextField2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			shcTextField2.setNextFocusDownId(R.id.player3_name);
			shcTextField3.setImeOptions(EditorInfo.IME_ACTION_DONE);
			numberOfPlayers = 3;
			break;
		case R.id.fourPlayersButton:
			button1.setSelected(false);
			button2.setSelected(false);
			button3.setSelected(false);
			button4.setSelected(true);

			player2View.setVisibility(View.VISIBLE);
			player3View.setVisibility(View.VISIBLE);
			player4View.setVisibility(View.VISIBLE);

			shcTextField1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			shcTextField1.setNextFocusDownId(R.id.player2_name);
			shcTextField2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			shcTextField2.setNextFocusDownId(R.id.player3_name);
			shcTextField3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			shcTextField3.setNextFocusDownId(R.id.player4_name);
			shcTextField4.setImeOptions(EditorInfo.IME_ACTION_DONE);
			numberOfPlayers = 4;
			break;
		}
	}

	public void continueButtonClicked(View view) {
		// Stays true only if every counted player has all three fields filled, the handicaps with
		// numbers.
		Boolean allFieldsNotEmpty = true;

		// Looked up on the activity rather than layoutContent; this works because the content was
		// added into mainLayout.
		EditText nameTextField = (EditText) findViewById(R.id.player1_name);
		EditText playerHandicapTextField = (EditText) findViewById(R.id.player1_hcp);
		EditText shcpTextField = (EditText) findViewById(R.id.player1_shcp);

		// Each complete player is added to players as soon as it is read, before the overall
		// check. The list is cleared first, so pressing Continue again does not add them twice.
		globalVariable.getData().players.clear();
		if (nameTextField.getText().toString().equals("") || playerHandicapTextField.getText().toString().equals("")
				|| shcpTextField.getText().toString().equals("")) {
			allFieldsNotEmpty = false;
		} else {
			try {
				player1.Name = nameTextField.getText().toString();
				// Commas become decimal points and every minus sign is dropped, so "-3,5" is stored
				// as 3.5. Text that still is not a number, such as "1.2.3", counts as a field not
				// filled in.
				player1.handicap = Float.parseFloat(playerHandicapTextField.getText().toString().replace(",", ".")
						.replace("-", ""));
				player1.spillehandicap = Float
						.parseFloat(shcpTextField.getText().toString().replace(",", ".").replace("-", ""));
				globalVariable.getData().players.add(player1);
			} catch (NumberFormatException e) {
				allFieldsNotEmpty = false;
			}
		}

		// Rows beyond numberOfPlayers are never read, so hidden fields are ignored even if they
		// still hold text.
		if (numberOfPlayers > 1) {
			nameTextField = (EditText) findViewById(R.id.player2_name);
			playerHandicapTextField = (EditText) findViewById(R.id.player2_hcp);
			shcpTextField = (EditText) findViewById(R.id.player2_shcp);
			if (nameTextField.getText().toString().equals("") || playerHandicapTextField.getText().toString().equals("")
					|| shcpTextField.getText().toString().equals("")) {
				allFieldsNotEmpty = false;
			} else {
				try {
					player2.Name = nameTextField.getText().toString();
					player2.handicap = Float.parseFloat(playerHandicapTextField.getText().toString().replace(",", ".")
							.replace("-", ""));
					player2.spillehandicap = Float.parseFloat(shcpTextField.getText().toString().replace(",", ".")
							.replace("-", ""));
					globalVariable.getData().players.add(player2);
				} catch (NumberFormatException e) {
					allFieldsNotEmpty = false;
				}
			}
		}

		if (numberOfPlayers > 2) {
			nameTextField = (EditText) findViewById(R.id.player3_name);
			playerHandicapTextField = (EditText) findViewById(R.id.player3_hcp);
			shcpTextField = (EditText) findViewById(R.id.player3_shcp);
			if (nameTextField.getText().toString().equals("") || playerHandicapTextField.getText().toString().equals("")
					|| shcpTextField.getText().toString().equals("")) {
				allFieldsNotEmpty = false;
			} else {
				try {
					player3.Name = nameTextField.getText().toString();
					player3.handicap = Float.parseFloat(playerHandicapTextField.getText().toString().replace(",", ".")
							.replace("-", ""));
					player3.spillehandicap = Float.parseFloat(shcpTextField.getText().toString().replace(",", ".")
							.replace("-", ""));
					globalVariable.getData().players.add(player3);
				} catch (NumberFormatException e) {
					allFieldsNotEmpty = false;
				}
			}
		}

		if (numberOfPlayers > 3) {
			nameTextField = (EditText) findViewById(R.id.player4_name);
			playerHandicapTextField = (EditText) findViewById(R.id.player4_hcp);
			shcpTextField = (EditText) findViewById(R.id.player4_shcp);
			if (nameTextField.getText().toString().equals("") || playerHandicapTextField.getText().toString().equals("")
					|| shcpTextField.getText().toString().equals("")) {
				allFieldsNotEmpty = false;
			} else {
				try {
					player4.Name = nameTextField.getText().toString();
					player4.handicap = Float.parseFloat(playerHandicapTextField.getText().toString().replace(",", ".")
							.replace("-", ""));
					player4.spillehandicap = Float.parseFloat(shcpTextField.getText().toString().replace(",", ".")
							.replace("-", ""));
					globalVariable.getData().players.add(player4);
				} catch (NumberFormatException e) {
					allFieldsNotEmpty = false;
				}
			}
		}

		// With three players where player two's handicap is "abc", players ends up holding player
		// one and three and the alert is shown. The partly filled list is left as it is until the
		// next press clears it.
		if (allFieldsNotEmpty) {
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_in, R.anim.push_out);
		} else {
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(getString(R.string.app_name));
			alertDialog.setMessage(getString(R.string.field_required));
			// The button does nothing beyond the dialog closing itself.
			alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			alertDialog.show();
		}
	}

	public void backButtonClicked(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Keeps the default back behaviour and only adds the reverse transition used across these
		// screens.
		super.onBackPressed();
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}
}
