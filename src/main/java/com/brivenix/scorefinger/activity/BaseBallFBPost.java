package com.brivenix.scorefinger.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.FriendPickerFragment;
import com.facebook.widget.LoginButton;
import com.facebook.widget.PlacePickerFragment;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.animpanel.ShortRecapRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Activity that renders the short game recap as a bitmap and shares it on Facebook. It uses the
 * native share dialog when one is available, a direct Graph upload when publish permission is
 * held, and otherwise queues the post in pendingAction until a session update grants permission.
 */
public class BaseBallFBPost extends FragmentActivity {
	private static final String PERMISSIONS = "publish_actions";
	private static final Location seattleLocation = new Location("") {
		{
			setLatitude(47.6097);
			setLongitude(-122.3331);
		}
	};
	private final String pendingActionKey = "com.facebook.samples.hellofacebook:PendingAction";
	private PostType pendingAction = PostType.NONE;
	private boolean canPresentPhotoDialog;

	private Session.StatusCallback sessionStatusCallback = new SessionStatusCallback(this);
	private FacebookDialog.Callback dialogCallback = new FacebookDialogCallback(this);
	
	private UiLifecycleHelper uiLifecycleHelper;
	ViewGroup mainUiContainer;

	GraphUser currentUser;

	private LoginButton loginButton;
	private TextView greetingView;
	// Selection state of the place and friend pickers.
	private GraphPlace selectedPlace;
	private List<GraphUser> selectedFriends;
	/**
	 * This Initializes the private parameters of fb client sdk and sets up the
	 * post photo UI.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiLifecycleHelper = new UiLifecycleHelper(this, sessionStatusCallback);
        // The helper must see onCreate before any session use; every lifecycle callback below
        // forwards to it in the same order.
        uiLifecycleHelper.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(pendingActionKey);
            // PostType constant names are written to the bundle in onSaveInstanceState, so the
            // names must match between saving and restoring or valueOf throws.
            pendingAction = PostType.valueOf(name);
        }

        setContentView(R.layout.fbpost);

        loginButton = (LoginButton) findViewById(R.id.login_button);
        loginButton.setUserInfoChangedCallback(new UserInfoChangedListener(this));

        greetingView = (TextView) findViewById(R.id.greeting);

        mainUiContainer = (ViewGroup) findViewById(R.id.main_ui_container);

        // Re-attach to a picker fragment that is already shown.
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragmentById = fm.findFragmentById(R.id.fragment_container);

        // A picker fragment restored by the fragment manager comes back without its listeners, so
        // they are reattached here and the main controls are hidden behind it.
        if (fragmentById != null) {
            // We already have one, so hide our controls and wire up to the
            // fragment.
            mainUiContainer.setVisibility(View.GONE);
            if (fragmentById instanceof FriendPickerFragment) {
                onFriendsPicked((FriendPickerFragment) fragmentById);
            } else if (fragmentById instanceof PlacePickerFragment) {
                hookPlacePicker((PlacePickerFragment) fragmentById);
            }
        }

        fm.addOnBackStackChangedListener(new BackStackChangedListener(this, fm));

        canShareDialog = FacebookDialog.canPresentShareDialog(this,
                FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
        
        
        canPresentPhotoDialog = FacebookDialog.canPresentShareDialog(this,
    			FacebookDialog.ShareDialogFeature.PHOTOS);
        
        // Posting starts as soon as the activity is first created, with no user action; a
        // re-created activity keeps its restored state instead, and closes when no post waits.
        if (savedInstanceState == null) {
            postPhoto();
        } else if (pendingAction == PostType.NONE) {
            closeActivity();
        }

    }

	@Override
	protected void onResume() {
		super.onResume();
		uiLifecycleHelper.onResume();
		// Call the 'activateApp' method to log an app event for use in analytics and advertising reporting.
		AppEventsLogger.activateApp(this);

		// Update the UI.
		updateLoginState();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiLifecycleHelper.onSaveInstanceState(outState);

		outState.putString(pendingActionKey, pendingAction.name());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiLifecycleHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiLifecycleHelper.onPause();
		// Call the 'deactivateApp' method to log an app event for use in analytics and advertising
		// reporting.
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiLifecycleHelper.onDestroy();
	}

	/**
	 * Handles session state changes, including cancelled or refused permissions.
	 * @param session
	 * @param state
	 * @param exception
	 */
	final void handleSessionError(Session session, SessionState state, Exception exception) {
		// The cancel notice is shown only when a post was waiting. Clearing pendingAction stops a
		// later token update from retrying a post the user refused.
		if (pendingAction != PostType.NONE &&
				(exception instanceof FacebookOperationCanceledException ||
						exception instanceof FacebookAuthorizationException)) {
			new AlertDialog.Builder(BaseBallFBPost.this)
			.setTitle(R.string.cancelled)
			.setMessage(R.string.permission_not_granted)
			.setPositiveButton(R.string.ok, null)
			.show();
			pendingAction = PostType.NONE;
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			// OPENED_TOKEN_UPDATED arrives after new permissions are granted, which is the point
			// where a queued post can run.
			performPendingAction();
		}
		updateLoginState();
	}

	final void updateLoginState() {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			// No login dependent UI to update.
		}
	}

	final void performPendingAction() {
		// The action is cleared before dispatch so that a post method that still lacks permission
		// can queue itself again without being overwritten.
		final PostType pendingItemToPost = pendingAction;
		pendingAction = PostType.NONE;

		switch (pendingItemToPost) {
		case POST_STATUS_UPDATE:
			postStatusUpdate();
			break;
		case POST_PHOTO:
			postPhoto();
			break;
		case NONE:
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the outcome of a post request; called from the request callbacks.
	 *
	 * @param title
	 * @param result
	 * @param error
	 */
	final void showRequestResult(String title,  GraphObject result, FacebookRequestError error) {
		// On success the returned object's title is shown as the post id. The title argument names
		// the post type in the message and is then replaced by the dialog title.
		if (error == null ) {
			final String id = result.cast(NamedGraphObject.class).getTitle();
			final String message = getString(R.string.successfully_posted_post, title, id);
			title = getString(R.string.success);
			new AlertDialog.Builder(BaseBallFBPost.this)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(R.string.ok, null)
			.show();

		} else {
			title = getString(R.string.error);
			final String message = error.getErrorMessage();
			new AlertDialog.Builder(BaseBallFBPost.this)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(R.string.ok, null)
			.show();
		}

	}

	// UI state
	private boolean canShareDialog;

	private FacebookDialog.ShareDialogBuilder createShareDialogBuilder() {
		return new FacebookDialog.ShareDialogBuilder(this)
		.setName("Hello Facebook")
		.setDescription("The 'Hello Facebook' sample application showcases simple Facebook integration")
		.setLink("http://developers.facebook.com/android");
	}

	/**
	 * This Defines the Status Update
	 */
	private void postStatusUpdate() {
		// Order of preference: native share dialog, then a direct status request when the user is
		// known and publish permission is held, else queue the update.
		if (canShareDialog) {
			FacebookDialog shareDialog = createShareDialogBuilder().build();
			uiLifecycleHelper.trackPendingDialogCall(shareDialog.present());
		} else if (currentUser != null && hasPublishPermission()) {
			final String message = getString(R.string.status_update, currentUser.getFirstName(), (new Date().toString()));
			Request request = Request.newStatusUpdateRequest(Session.getActiveSession(), message, selectedPlace, selectedFriends, new GraphRequestStringCallback(this, message));
			request.executeAsync();
		} else {
			pendingAction = PostType.POST_STATUS_UPDATE;
		}
	}

	private FacebookDialog.PhotoShareDialogBuilder createPhotoShareBuilder(Bitmap... scoreImage) {
		return new FacebookDialog.PhotoShareDialogBuilder(this)
		.addPhotos(Arrays.asList(scoreImage));
	}

	/**
	 * Renders the recap image and posts it on facebook
	 */
	private void postPhoto() {
		Bitmap image = new ShortRecapRenderer(this).render();
		// On the dialog path the bitmap is recycled right after present() and the activity closes.
		// On the upload path the bitmap is handed to PhotoPostCallback along with the request.
		if (canPresentPhotoDialog) {
			FacebookDialog shareDialog = createPhotoShareBuilder(image).build();
			uiLifecycleHelper.trackPendingDialogCall(shareDialog.present());
			image.recycle();
			closeActivity();
		} else if (hasPublishPermission()) {
			Request request = 
					Request.newUploadPhotoRequest(Session.getActiveSession(), 
							image, new PhotoPostCallback(this, image));
			request.executeAsync();
		} else {
			// With no photo dialog and no publish permission, the photo waits here until
			// handleSessionError sees a token update.
			pendingAction = PostType.POST_PHOTO;
		}

	}

	final void closeActivity() {
		finish();
	}

	/**
	 * Wires the done button of the friend picker.
	 */
	private void onFriendsPicked(FriendPickerFragment fragment) {
		fragment.setOnDoneButtonClickedListener(new FriendPickerDoneListener(this, fragment));
	}

	/**
	 * Stores the picked friends and shows their names.
	 * @param fragment
	 */
	final void handleFriendSelection(FriendPickerFragment fragment) {
		getSupportFragmentManager().popBackStack();
		String results = "";
		List<GraphUser> selection = fragment.getSelection();
		selectedFriends = selection;
		// A null or empty selection shows no_friends_selected, and selectedFriends still takes
		// that null or empty value.
		if (selection != null && selection.size() > 0) {
			ArrayList<String> names = new ArrayList<String>();
			for (GraphUser user : selection) {
				names.add(user.getName());
			}
			results = TextUtils.join(", ", names);
		} else {
			results = getString(R.string.no_friends_selected);
		}

		showMessage(getString(R.string.you_picked), results);
	}
/**
 * Stores the picked place and shows its name.
 * @param fragment
 */
	final void onPlacePicked(PlacePickerFragment fragment) {
		getSupportFragmentManager().popBackStack();
		GraphPlace place = fragment.getSelection();
		String result = "";
		if (place != null) {
			result = place.getName();
		} else {
			result = getString(R.string.no_place_selected);
		}
		// A null place replaces any place picked earlier, so the next status update is sent
		// without one.
		selectedPlace = place;
		showMessage(getString(R.string.you_picked), result);
	}

	/**
	 * Wires the done button and selection listener of the place picker.
	 * @param fragment
	 */

	private void hookPlacePicker(PlacePickerFragment fragment) {
		fragment.setOnDoneButtonClickedListener(new PlacePickerDoneListener(this, fragment));
		fragment.setOnSelectionChangedListener(new PlacePickerSelectionListener(this, fragment));
	}

	/**
	 * Shows Dialog Alert windows with title setTitle() and Message setMessage()
	 * @param title
	 * @param message
	 */
	private void showMessage(String title, String message) {
		new AlertDialog.Builder(BaseBallFBPost.this)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(R.string.ok, null)
		.show();
	}

	private boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
		// Only the single publish_actions permission is checked. No active session means no
		// permission.
		return session != null && session.getPermissions().contains(PERMISSIONS);
	}
}
