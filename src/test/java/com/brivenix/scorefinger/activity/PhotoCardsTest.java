/*
 * Drives the photo card screens that open from a batter's stats screen. It checks the card image
 * each screen writes to the export directory, the background and sticker pickers, picking and
 * cropping a picture, and sending the card to the print shop server. Setup plays the game, starts
 * a local HTTP server and points the checkout URL property at it. Teardown stops that server and
 * clears the property. The helpers chain together: stats opens the stats screen, photoCard clicks
 * its card button and confirms the dialog, and cardImage decodes the JPEG the card last wrote. The
 * print tests bind the upload service by hand and poll the main looper, because upload answers
 * arrive from other threads.
 */
package com.brivenix.scorefinger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brivenix.scorefinger.activity.ScreenSteps.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.Spinner;

import com.brivenix.scorefinger.AppUtils;
import com.brivenix.scorefinger.BaseBallGame;
import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallPlayer;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StartApp;
import com.brivenix.scorefinger.calberel.BaseBallPrintToWG;
import com.brivenix.scorefinger.calberel.CheckoutManager;
import com.brivenix.stubserver.PrintShop;
import com.brivenix.stubserver.ScoreFingerServer;
import com.calberel.quickprint.sdk.core.WagPrintService;
import com.sun.net.httpserver.HttpServer;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Photo cards of a player with stats, opened from his stats screen (Alpha beat Bravo 1-0: four
 * walks force a run), and their printing through the print shop stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCardsTest {
	private BaseBallGame game;
	/**
	 * Alpha's batter at position 1. Every test opens his stats or his card.
	 */
	private BaseBallPlayer batter;
	private HttpServer server;

	@Before
	public void playGame() throws Exception {
		// AsyncTasks run on the calling thread, so their work is done before the next step checks
		// the result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// a checkout context left by an earlier test is closed, as leaving the app would
		if (CheckoutManager.context != null) {
			// destroy may throw on a context that was never set up; the Throwable is swallowed so
			// setup still goes on.
			try {
				CheckoutManager.context.destroy();
			} catch (Throwable notInitialized) {
			}
			// Cleared so the card screen sets up a fresh context, which the print test asserts is
			// non-null after the card opens.
			CheckoutManager.context = null;
		}
		// Port 0 lets the system choose a free port, so the URL is built from the running server
		// by baseUrl rather than from a fixed port.
		server = ScoreFingerServer.start(0);
		// The print code reads its checkout URL from this property, so uploads reach the local
		// server. The last test overrides it with an unreachable port.
		System.setProperty("quickprint.prod.url", ScoreFingerServer.baseUrl(server) + PrintShop.CHECKOUT_INFO);
		StartApp.launch();
		int alpha = team("Alpha");
		int bravo = team("Bravo");
		game = new BaseBallGame("Opener", alpha, bravo, new Date(), 1, 3, 3, 4, 0L, "Y");
		// The old-version test later stores 16 here, and then no card file is written.
		game.setAppVerCd(251);
		storeAndLoadGame(game);
		// A one-inning game with Alpha's single run, so the batter at position 1 has stats to
		// show.
		walkInARunThenStrikeOutEveryone();
		batter = data().getPlayerAtBattingPos(alpha, 1);
	}

	@After
	public void reset() {
		// Stopped with no delay so the next test's server starts on its own. Clearing the property
		// keeps it from leaking into other test classes.
		server.stop(0);
		System.clearProperty("quickprint.prod.url");
		releaseController();
	}

	/** The batter's stats screen, for the game, or his season with gameID -1. */
	private BaseBallPlayerStatAllActivity stats(int gameId) {
		// The same extras a box score sends. statType B with this player and team selects his
		// batting stats.
		Intent fromBoxScore = new Intent(RuntimeEnvironment.getApplication(), BaseBallPlayerStatAllActivity.class)
				.putExtra("gameID", gameId).putExtra("playerID", batter.getPlayerID())
				.putExtra("teamID", batter.getTeamID()).putExtra("statType", "B");
		return open(fromBoxScore, BaseBallPlayerStatAllActivity.class);
	}

	/** The batter's stats screen and its photo card. */
	private <T extends Activity> T photoCard(int gameId, Class<T> card) {
		BaseBallPlayerStatAllActivity stats = stats(gameId);
		// The card button shows a confirmation dialog. idle lets it appear before its OK is
		// pressed, and OK starts the card activity, which is then built from the started intent.
		stats.findViewById(R.id.walgreensbtn).performClick();
		idle();
		press(AlertDialog.BUTTON_POSITIVE);
		return open(shadowOf(stats).getNextStartedActivity(), card);
	}

	private static Bitmap cardImage(Activity card) throws Exception {
		// The card screen rewrites this fixed file after each change, as the background and crop
		// checks rely on, so reading it gives the card as currently drawn.
		return decode(new File(AppUtils.getExportDirectory(card), "wg57flatcard.jpg").getPath());
	}

	private static Bitmap decode(String path) throws Exception {
		// Closed in finally so a failed decode does not leave the file open. decodeStream returns
		// null on an unreadable file, which then fails later as a NullPointerException.
		FileInputStream in = new FileInputStream(path);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/** Taps the tile of the given drawable in the open picker dialog's grid. */
	private static void tapTile(int gridId, int drawable) {
		// The latest alert dialog is the picker just opened by the change button.
		GridView grid = (GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(gridId);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// The adapter's item id is the drawable resource id, so a tile is found by resource
			// rather than by position. The click passes that same id.
			if (grid.getAdapter().getItemId(i) == drawable) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, drawable);
				idle();
				return;
			}
		}
		// Fails the test when the picker offers no tile for that drawable.
		throw new AssertionError("no tile " + drawable);
	}

	@Test
	public void theGameCardTakesANewBackgroundAndStickerAndTheNoStickerTileClearsIt() throws Exception {
		BaseBallPicCard card = photoCard(game.getGameID(), BaseBallPicCard.class);
		Bitmap drawn = cardImage(card);
		// The game card is drawn at 2415 by 1730 pixels.
		assertEquals(2415, drawn.getWidth());
		assertEquals(1730, drawn.getHeight());

		card.findViewById(R.id.changebg).performClick();
		tapTile(R.id.bgsel_grid, R.drawable.sandtexture);
		// the board inside the card's margin shows the sand colour
		int board = cardImage(card).getPixel(card.cardMargin + 4, card.cardMargin + 4);
		assertTrue(Integer.toHexString(board), Math.abs(Color.red(board) - 0xD8) < 16 && Math.abs(Color.blue(board) - 0x8A) < 16);

		card.findViewById(R.id.changesticker).performClick();
		((Spinner) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.stickerpos_spinner)).setSelection(2);
		// The spinner was set to position 2 before this tap, and the position check below shows
		// that index is Bottom.
		tapTile(R.id.stickersel_grid, R.drawable.superstarred);
		assertEquals(R.drawable.superstarred, card.stickerResId);
		assertEquals("Bottom", card.stickerPosition);
		card.findViewById(R.id.changesticker).performClick();
		// The nosticker tile sets stickerResId to 0, which clears the sticker chosen above.
		tapTile(R.id.stickersel_grid, R.drawable.nosticker);
		assertEquals(0, card.stickerResId);
	}

	@Test
	public void aGameFromAnOldAppVersionHasNoCardAndKeepsItsScreenOnANewBackground() throws Exception {
		BaseBallGame old = data().getGame(game.getGameID());
		// Stored with version code 16 and reloaded into the controller, so the card screen sees
		// the old version.
		old.setAppVerCd(16);
		data().updateGame(old);
		BaseBallGameController.getInstance().loadGame(game.getGameID());
		BaseBallPicCard card = photoCard(game.getGameID(), BaseBallPicCard.class);
		card.findViewById(R.id.changebg).performClick();
		tapTile(R.id.bgsel_grid, R.drawable.sandtexture);
		// Even after the background change asks for a redraw, an old game's card file is never
		// written.
		assertTrue(!new File(AppUtils.getExportDirectory(card), "wg57flatcard.jpg").exists());
	}

	@Test
	public void theSeasonCardShowsWithoutAGameAndCropsAPickedPictureToASquare() throws Exception {
		// gameId -1 opens season stats, which need no game, and the season card is drawn at the
		// same 2415 width.
		BaseBallPicCardSeason card = photoCard(-1, BaseBallPicCardSeason.class);
		assertEquals(2415, cardImage(card).getWidth());

		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		// A 300 by 200 picture, wider than tall, so a square crop must come out 200 by 200.
		Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		FileOutputStream out = new FileOutputStream(picked);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		card.findViewById(R.id.selectpic).performClick();
		// The select button starts a chooser for a result. Its answer is fed back with the picture
		// file's URI, as if the user had picked it.
		ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		shadowOf(card).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		idle();

		// the prompt's OK starts the crop
		press(AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult crop = shadowOf(card).getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
		// Request code 2 is the one the card expects back from the crop.
		assertEquals(2, crop.requestCode);
		// Creating CropImage on the crop intent sets RESULT_OK at once and writes the square to
		// the path in its image-path extra.
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).create().get();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		String path = crop.intent.getStringExtra("image-path");
		Bitmap cropped = decode(path);
		assertEquals(200, cropped.getWidth());
		assertEquals(200, cropped.getHeight());
		// The length before the crop result arrives. A different length afterwards shows the card
		// was redrawn with the cropped photo.
		long before = new File(AppUtils.getExportDirectory(card), "wg57flatcard.jpg").length();
		shadowOf(card).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		idle();
		assertTrue(before != new File(AppUtils.getExportDirectory(card), "wg57flatcard.jpg").length());
	}

	/** A picture provider, as a cloud gallery is, whose rows carry no file path column. */
	public static class PathlessPictures extends ContentProvider {
		/**
		 * Static so the test can set it and the provider instance Robolectric creates can read it.
		 * It must be set before the provider is queried.
		 */
		static File picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Only DISPLAY_NAME is returned, never a data path column, so the app has to read the
			// bytes through openFile.
			MatrixCursor rows = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME });
			rows.addRow(new Object[] { picture.getName() });
			return rows;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void aPictureFromAProviderWithoutFilePathsBecomesThePlayersPicture() throws Exception {
		BaseBallPlayerStatAllActivity stats = stats(game.getGameID());
		PathlessPictures.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(PathlessPictures.picture);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Robolectric.setupContentProvider(PathlessPictures.class, "pathless");

		stats.findViewById(R.id.playerPic).performClick();
		Intent chooser = shadowOf(stats).getNextStartedActivity();
		shadowOf(stats).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pathless/1")));
		// The picture is saved under the player id in the player pictures directory. A width of 4
		// shows the provider's bytes were copied.
		File saved = new File(AppUtils.getPlayerPicsDirectory(stats), String.valueOf(batter.getPlayerID()));
		assertEquals(4, decode(saved.getPath()).getWidth());
	}

	/** The host's part of binding: the upload service's binder goes to whoever binds it. */
	private WagPrintService boundPrintService() {
		// A real service instance whose onBind binder Robolectric hands to every bindService for
		// this component, so the app's upload reaches it.
		WagPrintService service = Robolectric.buildService(WagPrintService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), WagPrintService.class), service.onBind(null));
		return service;
	}

	@Test
	public void printingUploadsTheCardToThePrintShopAndOpensItsCheckout() throws Exception {
		WagPrintService service = boundPrintService();
		BaseBallPicCard card = photoCard(game.getGameID(), BaseBallPicCard.class);
		// Opening the card sets up the checkout context that the upload uses.
		assertNotNull(CheckoutManager.context);

		card.findViewById(R.id.printwgbtn).performClick();
		Intent checkout = null;
		// The upload runs on other threads. Up to 200 polls at 50 ms, idling the main looper each
		// time, wait about 10 seconds for the checkout screen to start.
		for (int i = 0; i < 200 && checkout == null; i++) {
			Thread.sleep(50);
			idle();
			checkout = shadowOf(card).getNextStartedActivity();
		}
		assertNotNull("upload never completed", checkout);
		// Exactly one image, the card file, reaches the local cart.
		assertEquals(1, CheckoutManager.context.getLocalCart().getImages().size());
		String uploaded = CheckoutManager.context.getLocalCart().getImages().get(0);
		assertTrue(uploaded.endsWith("wg57flatcard.jpg"));

		BaseBallPrintToWG print = open(checkout, BaseBallPrintToWG.class);
		// The checkout screen's content holds the WebView as its first child.
		WebView page = (WebView) ((ViewGroup) print.findViewById(android.R.id.content)).getChildAt(0);
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith(ScoreFingerServer.baseUrl(server) + "/printshop/order/"));
		// The order cookie is set for the checkout page's URL.
		assertTrue(CookieManager.getInstance().getCookie(url).contains("QPORDER="));
		// Destroyed by hand because it was built outside any real binding.
		service.onDestroy();
	}

	@Test
	public void aSecondPictureSentDuringAnUploadLeavesTheFirstOneInTheCart() throws Exception {
		WagPrintService service = boundPrintService();
		BaseBallPicCard card = photoCard(game.getGameID(), BaseBallPicCard.class);
		card.findViewById(R.id.printwgbtn).performClick();
		idle();
		// the upload has begun once its first answer waits on the main thread
		for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(25);
		}
		// The polling above waits, 200 tries at 25 ms, until a task is posted to the main looper,
		// the sign that the first upload's answer has come back. This copy has a different name,
		// so the cart entry shows which upload was kept.
		File second = new File(AppUtils.getExportDirectory(card), "second.jpg");
		Files.copy(new File(AppUtils.getExportDirectory(card), "wg57flatcard.jpg").toPath(), second.toPath());
		// A second upload on the same context while the first is still running.
		new CheckoutManager(card).uploadFile(CheckoutManager.context, second.getPath());
		// Polls until the cart holds any image, then checks that only the first file is in it.
		for (int i = 0; i < 200 && CheckoutManager.context.getLocalCart().getImages().isEmpty(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(1, CheckoutManager.context.getLocalCart().getImages().size());
		assertTrue(CheckoutManager.context.getLocalCart().getImages().get(0).endsWith("wg57flatcard.jpg"));
		service.onDestroy();
	}

	@Test
	public void withoutThePrintShopPrintingShowsTheUploadError() throws Exception {
		// Port 1 on loopback, so the upload's connection fails.
		System.setProperty("quickprint.prod.url", "http://127.0.0.1:1" + PrintShop.CHECKOUT_INFO);
		BaseBallPicCard card = photoCard(game.getGameID(), BaseBallPicCard.class);
		card.findViewById(R.id.printwgbtn).performClick();
		idle();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(error).getMessage().toString().startsWith("Please try again, error uploading picture."));
		// No checkout screen is started after the error.
		assertEquals(null, shadowOf(card).getNextStartedActivity());
	}
}
