package com.welmerex.mobileark.ui.activity.mcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.gzcentaline.mcoaark.R;
import com.welmerex.mcm.DocDownloadDao;
import com.welmerex.mobileark.AppTest;
import com.welmerex.mobileark.ImPeer;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.ui.activity.MainActivity;
import com.welmerex.mobileark.ui.activity.mcm.fileexplorer.VideoExplorerActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import standin.server.ServerFiles;

/** Documents (jobs 35 to 41) on the phone, from the app grid's documents entry, and on the pad, from its documents tab. */
public class DocumentsTest extends AppTest {

	/**
	 * Signs in as zhangsan, passes the first-login gesture offer, declines the offer to install the
	 * server's required app and opens the documents: on the phone the app grid's entry, on the pad
	 * the documents tab.
	 */
	private void openDocuments() {
		signIn("zhangsan");
		reachDocuments();
	}

	/** From the main screen to the documents home, past the offers that arrive. */
	private void reachDocuments() {
		app.waitFor("the documents home", () -> {
			declineInstall();
			if (app.find("Skip") != null) {
				app.tap("Skip");
			} else if ((app.current() instanceof MainActivity || app.current() instanceof MainPadActivity)
					&& app.find("Documents") != null && app.find("qywj_btn") == null) {
				app.tap("Documents");
			}
			return app.current() instanceof McmHomeActivity || app.find("qywj_btn") != null;
		}, 30000);
	}

	/** The required-app install offer (a dialog of the main screen) answered with Cancel. */
	private void declineInstall() {
		while (app.find("Update") != null && app.find("negativeButton") != null) {
			app.tap("negativeButton");
		}
	}

	/** The back key, once an install offer that arrived late is declined. */
	private void back() {
		declineInstall();
		app.back();
	}

	/** Taps a view of the list row that shows rowText: the row's arrow, or a button of its footer. */
	private void tapInRow(String rowText, String idName) {
		tapInRow(app.view(rowText), idName);
	}

	private void tapInRow(View row, String idName) {
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName()))
				.performClick();
		app.settle();
	}

	/** Opens the footer of a document or folder row (unless open) and taps one of its buttons. */
	private void rowAction(String rowText, String button) {
		if (app.find(button) == null) {
			tapInRow(rowText, "mark_downmenu_layout");
		}
		app.tap(button);
	}

	private void openPersonalNotes() {
		openDocuments();
		app.tap("My documents");
		app.waitForView("My notes");
		app.tap("My notes");
		app.waitForView("Ideas.txt");
	}

	@Test
	public void browsesEnterpriseFolders() {
		openDocuments();
		app.tap("Enterprise documents");
		app.waitFor(EnterpriseDocActivity.class);
		app.waitForView("Handbook");
		app.tap("Handbook");
		app.waitForView("Welcome.txt");
		assertNotNull(app.find("Policies"));
		assertEquals("Enterprise documents > Handbook", app.text("mobark_filelist_dir"));
		back();
		app.waitFor("the root folder again", () -> app.find("Welcome.txt") == null && app.find("Handbook") != null, 10000);
		assertEquals("Enterprise documents", app.text("mobark_filelist_dir"));
	}

	@Test
	public void makesRenamesCopiesAndDeletes() {
		openDocuments();
		app.tap("My documents");
		app.waitForView("My notes");
		app.tap("mobark_img_second").tap("New folder");
		app.type("mobark_filenewname_txt", "Plans").tap("OK");
		app.waitForView("Plans");

		rowAction("My notes", "mobark_f_rename_btn");
		assertEquals("My notes", app.text("mobark_filenewname_txt"));
		app.type("mobark_filenewname_txt", "My ideas").tap("OK");
		app.waitForView("My ideas");

		app.tap("My ideas");
		app.waitForView("Ideas.txt");
		rowAction("Ideas.txt", "mobark_d_more_btn");
		app.tap("Copy");
		app.waitFor(FolderListActivity.class);
		app.tap("Plans");
		app.tap("mobark_ok_btn");
		app.waitFor(EnterpriseDocActivity.class);
		back();
		app.waitForView("Plans");
		app.tap("Plans");
		app.waitForView("Ideas.txt");

		rowAction("Ideas.txt", "mobark_d_del_btn");
		app.tap("OK");
		app.waitFor("the copy gone", () -> app.find("Ideas.txt") == null, 10000);
		// the server's list of the folder, asked again, holds no copy either
		back();
		app.tap("Plans");
		app.waitForView("My documents > Plans");
		app.settle();
		assertNull(app.find("Ideas.txt"));
		back();
		app.tap("My ideas");
		app.waitForView("Ideas.txt");

		// the folder Plans moved into My ideas: gone from the top, listed inside
		back();
		rowAction("Plans", "mobark_f_move_btn");
		app.waitFor(FolderListActivity.class);
		app.tap("My ideas");
		app.tap("mobark_ok_btn");
		app.waitFor(EnterpriseDocActivity.class);
		app.waitFor("Plans moved", () -> app.find("Plans") == null, 10000);
		app.tap("My ideas");
		app.waitForView("Plans");
	}

	@Test
	public void makesAFolderAfterDeletingASelection() {
		openPersonalNotes();
		app.longTap("Ideas.txt");
		tapInRow("Ideas.txt", "mark_file_checkbox");
		app.tap("mobark_person_del_btn").tap("OK");
		app.waitFor("Ideas.txt deleted", () -> app.find("Ideas.txt") == null, 10000);
		app.tap("mobark_img_second").tap("New folder");
		app.type("mobark_filenewname_txt", "Drafts").tap("OK");
		app.waitForView("Drafts");
	}

	@Test
	public void downloadsEncryptedAndOpensFromTheDownloadedList() throws Exception {
		openPersonalNotes();
		rowAction("Ideas.txt", "mobark_d_download_btn");
		app.tap("Continue");
		app.waitFor("the download", () -> String.valueOf(app.latestToast()).contains("Download finished"), 20000);

		File stored = new File(DocDownloadDao.getInstance(app.app()).findDownloadItem("doc3", false).getFilePath());
		// a field that the download never sets reads back unset, not as the text "null"
		assertNull(DocDownloadDao.getInstance(app.app()).findDownloadItem("doc3", false).getFolderId());
		byte[] atRest = Files.readAllBytes(stored.toPath());
		assertTrue(atRest.length > 0);
		assertFalse(new String(atRest, StandardCharsets.ISO_8859_1).contains("stand-in"));

		back();
		back();
		app.waitFor(McmHomeActivity.class);
		app.tap("Downloaded");
		app.waitFor(DocDownloadedActivity.class);
		assertEquals("My documents/My notes", app.text("mobk_filecreatetime_txt"));
		app.tap("Ideas.txt");
		Intent viewer = app.lastOutsideIntent();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("Try the stand-in server.",
				new String(Files.readAllBytes(new File(viewer.getData().getPath()).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aDownloadedDocumentShowsItsWholeName() {
		server.change(com.google.gson.JsonParser.parseString(
				"{\"documents\":[{\"documentid\":\"doc3\",\"documentname\":\"Ideas <draft>\"}]}").getAsJsonObject());
		openDocuments();
		app.tap("My documents");
		app.waitForView("My notes");
		app.tap("My notes");
		app.waitForView("Ideas <draft>.txt");
		rowAction("Ideas <draft>.txt", "mobark_d_download_btn");
		app.tap("Continue");
		app.waitFor("the download", () -> String.valueOf(app.latestToast()).contains("Download finished"), 20000);
		app.waitFor("the downloaded name", () -> app.find("mark_filename_txt") != null
				&& app.text("mark_filename_txt").startsWith("Ideas <draft>.txt "), 10000);
	}

	@Test
	public void previewsADocumentOnline() throws Exception {
		openPersonalNotes();
		rowAction("Ideas.txt", "mobark_d_yulan_btn");
		DocFilePreviewActivity preview = app.waitFor(DocFilePreviewActivity.class);
		WebView web = (WebView) preview.findViewById(R.id.mobark_filep_wb);
		app.waitFor("the preview page", () -> shadowOf(web).getLastLoadedUrl() != null, 20000);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.endsWith("/index.html"));
		assertTrue(new String(Files.readAllBytes(new File(page.substring("file://".length())).toPath()),
				StandardCharsets.UTF_8).contains("Try the stand-in server."));
	}

	@Test
	public void searchesDocuments() {
		openDocuments();
		app.tap("Enterprise documents");
		app.waitForView("Handbook");
		app.tap("mobark_img_first");
		app.waitFor(DocFileSearchActivity.class);
		app.tap("All files");
		app.type("searchbar_input_txt", "leave").tap("searchbar_cancel_txt");
		app.waitForView("Leave policy.txt");
		app.type("searchbar_input_txt", "nothing like it").tap("searchbar_cancel_txt");
		app.waitFor("no results", () -> app.find("Leave policy.txt") == null, 10000);
	}

	@Test
	public void sharesWithAColleague() {
		openPersonalNotes();
		rowAction("Ideas.txt", "mobark_d_more_btn");
		app.tap("Share with colleagues");
		app.waitFor(McmShareActivity.class);
		app.tap("Add people");
		app.type("searchbar_input_txt", "li").enter("searchbar_input_txt");
		app.waitForView("Li Si");
		app.tap("Li Si");
		app.tap("mobark_img_third");
		app.waitForView("Li Si");
		app.tap("mobark_img_third");
		app.waitFor(EnterpriseDocActivity.class);
		// the server now holds the share: the list marks the document, which offers its settings
		app.waitForView("mark_fileshare_logo");
		rowAction("Ideas.txt", "mobark_d_more_btn");
		app.tap("Share settings");
		app.waitFor(McmShareActivity.class);
		app.waitForView("Li Si");
	}

	@Test
	public void sharesByALinkThatOpensFromAChatAndSavesItsFile() {
		openPersonalNotes();
		rowAction("Ideas.txt", "mobark_d_more_btn");
		app.tap("Share link");
		app.waitFor(McmFxActivity.class);
		app.type("fx_pwd_txt", "1234");
		app.tap("Copy link");
		ClipboardManager clip = (ClipboardManager) app.app().getSystemService(Context.CLIPBOARD_SERVICE);
		String link = clip.getPrimaryClip().getItemAt(0).getText().toString().trim();
		assertTrue(link, link.matches("https://127\\.0\\.0\\.1:" + server.port() + "/share/p/\\w+"));

		// lisi sends the link back in a chat: opened with its password, its file saved to my documents
		while (!(app.current() instanceof MainActivity)) {
			back();
		}
		app.tap("Messages");
		declineInstall();
		new ImPeer(server.port(), "lisi", "Li Si", () -> app.settle(300)).sendText("zhangsan", shareText(link));
		app.waitForView("Li Si");
		app.tap("Li Si");
		app.tap("Ideas.txt");
		app.waitFor(McmShareFilePickActivity.class);
		app.type("docpick_input_txt", "9999").tap("docpick_input_btn");
		app.waitFor("the refusal", () -> "wrong share password".equals(app.latestToast()), 10000);
		app.type("docpick_input_txt", "1234").tap("docpick_input_btn");
		app.waitFor(EnterpriseDocShareActivity.class);
		// a row that leaves the selection keeps its name clear of its arrow
		app.waitForView("Ideas.txt");
		int margin = ((ViewGroup.MarginLayoutParams) app.view("mobark_item_fileleft").getLayoutParams()).rightMargin;
		app.longTap("Ideas.txt");
		app.tap("Cancel");
		assertEquals(margin, ((ViewGroup.MarginLayoutParams) app.view("mobark_item_fileleft").getLayoutParams()).rightMargin);
		rowAction("Ideas.txt", "Save to my documents");
		app.waitFor(FolderListActivity.class);
		app.tap("mobark_ok_btn");
		app.waitFor("saved", () -> "Done".equals(app.latestToast()), 10000);
		while (!(app.current() instanceof MainActivity)) {
			back();
		}
		app.tap("Workbench");
		reachDocuments();
		app.tap("My documents");
		app.waitForView("Ideas.txt");
	}

	/** The text of a share message, as the app that shared the link sends it to a chat. */
	private static String shareText(String link) {
		return "文件分享，点击查看：" + link + " (来自Zhang San的分享，提取密码：1234)，分享内容：Ideas.txt";
	}

	@Test
	public void uploadsAFileAndListsTheTransfer() throws Exception {
		Files.write(new File(Environment.getExternalStorageDirectory(), "report.txt").toPath(),
				"quarterly numbers".getBytes(StandardCharsets.UTF_8));
		openDocuments();
		app.tap("My documents");
		app.waitForView("My notes");
		app.tap("mobark_img_second").tap("Upload file");
		app.tap("Internal storage");
		app.tap("report.txt");
		app.tap("btn_mobark_file_folder_ok");
		app.waitFor(EnterpriseDocActivity.class);
		// the list, asked again of the server once the upload ends, shows the new document
		app.waitForView("report.txt");
		app.tap("mobark_img_second").tap("Transfers");
		app.waitFor(FileTransActivity.class);
		app.waitForView("mobark_docuploaded_list");
		assertNotNull(app.find("report.txt"));
	}

	@Test
	public void keepsAVideoPickedOnlyOnItsOwnTileWhenTheGridScrolls() {
		// the device's media store lists 30 videos, more than the grid shows at once
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(projection);
				for (int i = 1; i <= 30; i++) {
					c.addRow(new Object[] { "/sdcard/Movies/clip" + i + ".mp4", "video/mp4" });
				}
				return c;
			}

			@Override
			public String getType(Uri uri) {
				return "video/mp4";
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		openDocuments();
		app.tap("My documents");
		app.waitForView("My notes");
		app.tap("mobark_img_second").tap("Upload video");
		app.waitFor(VideoExplorerActivity.class);
		app.waitForView("choosedbt");
		// the first video picked, then the grid scrolled until its tile shows other videos
		app.tap("choosedbt");
		GridView grid = (GridView) app.view("mobark_video_ex_gridview");
		for (int i = 0; i < 10 && grid.getFirstVisiblePosition() < 12; i++) {
			app.drag("mobark_video_ex_gridview", 10, grid.getHeight() - 10, 10, grid.getHeight() / 2, 10, 10);
		}
		assertTrue(grid.getFirstVisiblePosition() >= 12);
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertFalse(((CheckBox) grid.getChildAt(i).findViewById(R.id.choosedbt)).isChecked());
		}
	}

	@Test
	public void resumesAFailedDownloadFromTheTransfers() {
		openPersonalNotes();
		byte[] ideas = ServerFiles.take(server, "doc-ideas");
		rowAction("Ideas.txt", "mobark_d_download_btn");
		app.tap("Continue");
		app.waitFor("the failure", () -> String.valueOf(app.latestToast()).contains("Download failed"), 20000);
		back();
		back();
		app.waitFor(McmHomeActivity.class);
		assertEquals("1", app.text("mobark_downloading_txt"));
		app.tap("Transfers");
		app.waitFor(FileTransActivity.class);
		app.waitForView("My documents/My notes");
		ServerFiles.put(server, "doc-ideas", ideas);
		app.tap("mobark_app_state");
		app.waitFor("the download", () -> String.valueOf(app.latestToast()).contains("Download finished"), 20000);
		app.tap("mobark_doc_completed");
		app.waitForView("mobark_doc_name");
		assertEquals("1", app.text("result_txt"));
		app.tap("downloaded_clear_btn").tap("OK");
		app.waitFor("the history cleared", () -> app.find("mobark_doc_name") == null, 10000);
	}

	// ---- the pad: the documents tab, its left pane and the right pane's document screens

	@Test
	public void browsesEnterpriseFoldersOnThePad() {
		usePad();
		openDocuments();
		app.tap("Enterprise documents");
		app.waitForView("Handbook");
		app.tap("Handbook");
		app.waitForView("Welcome.txt");
		assertNotNull(app.find("Policies"));
		assertEquals("Enterprise documents > Handbook", app.text("mobark_filelist_dir"));
		back();
		app.waitFor("the root folder again", () -> app.find("Welcome.txt") == null && app.find("Handbook") != null, 10000);
	}

	@Test
	public void makesRenamesCopiesAndDeletesOnThePad() {
		usePad();
		openDocuments();
		app.tap("My documents");
		app.waitForView("My notes");
		app.tap("mobark_img_second").tap("New folder");
		app.type("mobark_filenewname_txt", "Plans").tap("OK");
		app.waitForView("Plans");

		rowAction("My notes", "mobark_f_rename_btn");
		app.type("mobark_filenewname_txt", "My ideas").tap("OK");
		app.waitForView("My ideas");

		app.tap("My ideas");
		app.waitForView("Ideas.txt");
		rowAction("Ideas.txt", "mobark_d_more_btn");
		app.tap("Copy");
		app.waitForView("mobark_ok_btn");
		app.tap("Plans");
		app.tap("mobark_ok_btn");
		app.waitFor("the folder list closed", () -> app.find("mobark_ok_btn") == null, 10000);
		back();
		app.waitForView("Plans");
		app.tap("Plans");
		app.waitForView("Ideas.txt");

		rowAction("Ideas.txt", "mobark_d_del_btn");
		app.tap("OK");
		app.waitFor("the copy gone", () -> app.find("Ideas.txt") == null, 10000);
		back();
		app.tap("My ideas");
		app.waitForView("Ideas.txt");

		back();
		rowAction("Plans", "mobark_f_move_btn");
		app.waitForView("mobark_ok_btn");
		app.tap("My ideas");
		app.tap("mobark_ok_btn");
		app.waitFor("Plans moved", () -> app.find("mobark_ok_btn") == null && app.find("Plans") == null, 10000);
		app.tap("My ideas");
		app.waitFor("Plans inside My ideas", () -> "My documents > My ideas".equals(app.text("mobark_filelist_dir"))
				&& app.find("Plans") != null, 10000);

		// selected by a long press and its box, a document is moved through the selection bar's More
		app.longTap("Ideas.txt");
		tapInRow("Ideas.txt", "mark_file_checkbox");
		app.tap("mobark_person_gd_btn");
		assertNotNull(app.find("Copy"));
		app.tap("Move");
		app.waitForView("mobark_ok_btn");
		app.tap("My ideas");
		app.waitForView("Plans");
		app.tap("Plans");
		app.tap("mobark_ok_btn");
		app.waitFor("Ideas.txt moved", () -> app.find("mobark_ok_btn") == null && app.find("Ideas.txt") == null, 10000);
		app.tap("Plans");
		app.waitForView("Ideas.txt");
	}

	/** The pad's rename field, once emptied, shows the hint that says what to type. */
	@Test
	public void hintsTheEmptiedRenameFieldOnThePad() {
		usePad();
		openDocuments();
		app.tap("My documents");
		app.waitForView("My notes");
		rowAction("My notes", "mobark_f_rename_btn");
		app.type("mobark_filenewname_txt", "");
		assertEquals("Rename", String.valueOf(((EditText) app.view("mobark_filenewname_txt")).getHint()));
	}

	@Test
	public void downloadsAndOpensFromTheDownloadedListOnThePad() throws Exception {
		usePad();
		openDocuments();
		app.tap("Enterprise documents");
		app.waitForView("Handbook");
		app.tap("Handbook");
		app.waitForView("Welcome.txt");
		rowAction("Welcome.txt", "mobark_d_download_btn");
		app.tap("Continue");
		app.waitFor("the download", () -> String.valueOf(app.latestToast()).contains("Download finished"), 20000);
		app.tap("Downloaded");
		app.waitForView("Enterprise documents/Handbook");
		app.tap("Welcome.txt");
		app.tap("OK");
		Intent viewer = app.lastOutsideIntent();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("Welcome to the stand-in company.",
				new String(Files.readAllBytes(new File(viewer.getData().getPath()).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void previewsADocumentOnThePad() throws Exception {
		usePad();
		openDocuments();
		app.tap("My documents");
		app.waitForView("My notes");
		app.tap("My notes");
		app.waitForView("Ideas.txt");
		rowAction("Ideas.txt", "mobark_d_yulan_btn");
		WebView web = (WebView) app.waitForView("mobark_filep_wb");
		app.waitFor("the preview page", () -> shadowOf(web).getLastLoadedUrl() != null, 20000);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(new String(Files.readAllBytes(new File(page.substring("file://".length())).toPath()),
				StandardCharsets.UTF_8).contains("Try the stand-in server."));
		back();
		app.waitForView("Ideas.txt");
	}

	@Test
	public void searchesDocumentsOnThePad() {
		usePad();
		openDocuments();
		app.tap("Enterprise documents");
		app.waitForView("Handbook");
		app.tap("mobark_img_first");
		app.waitForView("searchbar_input_txt");
		app.tap("All folders");
		app.type("searchbar_input_txt", "leave").tap("searchbar_cancel_txt");
		app.waitForView("Leave policy.txt");
	}

	@Test
	public void sharesWithAColleagueOnThePad() {
		usePad();
		openDocuments();
		app.tap("My documents");
		app.waitForView("My notes");
		app.tap("My notes");
		app.waitForView("Ideas.txt");
		rowAction("Ideas.txt", "mobark_d_more_btn");
		app.tap("Share with colleagues");
		app.tap("Add colleagues");
		app.type("searchbar_input_txt", "li").enter("searchbar_input_txt");
		app.waitForView("Li Si");
		app.tap("Li Si");
		app.tap("mobark_img_first");
		app.waitForView("Li Si");
		app.tap("mobark_img_first");
		app.waitForView("mark_fileshare_logo");
	}

	@Test
	public void sharesByALinkThatOpensFromAChatAndSavesItsFileOnThePad() {
		usePad();
		openDocuments();
		app.tap("My documents");
		app.waitForView("My notes");
		app.tap("My notes");
		app.waitForView("Ideas.txt");
		// the pad copies the whole share text: link, sharer and password
		String text = padShareText("Ideas.txt", "mobark_d_more_btn");
		assertTrue(text, text.contains("https://127.0.0.1:" + server.port() + "/share/p/") && text.contains("1234"));

		// lisi sends that text back in a chat: opened with its password, its file saved to my documents
		openSentBackByLisi(text);
		app.type("docpick_input_txt", "9999").tap("docpick_input_btn");
		app.waitFor("the refusal", () -> "wrong share password".equals(app.latestToast()), 10000);
		app.type("docpick_input_txt", "1234").tap("docpick_input_btn");
		app.waitForView("mobark_doc_list");
		tapInRow(listRow("mobark_doc_list", "Ideas.txt"), "mark_downmenu_layout");
		app.tap("Save to my documents");
		app.waitForView("mobark_ok_btn");
		app.tap("mobark_ok_btn");
		app.waitFor("saved", () -> "Done".equals(app.latestToast()), 10000);
		app.tap("Documents");
		app.tap("My documents");
		app.waitFor("the saved file beside My notes",
				() -> listRow("mobark_doc_list", "My notes") != null && listRow("mobark_doc_list", "Ideas.txt") != null, 10000);
	}

	/** In a share with more rows than the pad shows, a row that scrolls in shows its own check. */
	@Test
	public void checksOnlyTheSelectedRowsOfAScrolledSharedFolderOnThePad() {
		StringBuilder notes = new StringBuilder();
		for (int i = 1; i <= 14; i++) {
			notes.append(i > 1 ? "," : "").append(String.format("{\"documentid\":\"n%02d\",\"documentname\":\"Note %02d\","
					+ "\"type\":\"txt\",\"folderid\":\"f3\",\"documentdesc\":\"\",\"owner\":\"zhangsan\","
					+ "\"file\":\"doc-ideas\",\"createtime\":\"2024-01-04 09:%02d:00\"}", i, i, i));
		}
		server.change(JsonParser.parseString("{\"documents\":[" + notes + "]}").getAsJsonObject());
		usePad();
		openDocuments();
		app.tap("My documents");
		app.waitForView("My notes");
		// the folder of fifteen documents shared by a link
		String text = padShareText("My notes", "mobark_f_more_btn");

		// lisi sends it back; in the opened share the folder entered, its first row checked, then the list scrolled down
		openSentBackByLisi(text);
		app.type("docpick_input_txt", "1234").tap("docpick_input_btn");
		app.waitFor("the shared folder", () -> listRow("mobark_doc_list", "My notes") != null, 20000);
		tapInRow(listRow("mobark_doc_list", "My notes"), "mobark_item_fileleft");
		app.waitFor("the shared folder's documents", () -> listRow("mobark_doc_list", "Ideas.txt") != null, 20000);
		ListView shared = (ListView) app.view("mobark_doc_list");
		app.longTap("Ideas.txt");
		tapInRow(listRow("mobark_doc_list", "Ideas.txt"), "mark_file_checkbox");
		for (int i = 0; i < 10 && shared.getLastVisiblePosition() < shared.getCount() - 1; i++) {
			app.drag("mobark_doc_list", 10, shared.getHeight() - 10, 10, shared.getHeight() / 2, 10, 10);
		}
		assertNull("Ideas.txt scrolled out", listRow("mobark_doc_list", "Ideas.txt"));
		for (int j = 0; j < shared.getChildCount(); j++) {
			CompoundButton box = (CompoundButton) shared.getChildAt(j).findViewById(R.id.mark_file_checkbox);
			assertFalse("row " + (shared.getFirstVisiblePosition() + j) + ", scrolled in, shows a check", box != null && box.isChecked());
		}
		// and back at the top, Ideas.txt is still checked
		for (int i = 0; i < 10 && shared.getFirstVisiblePosition() > 0; i++) {
			app.drag("mobark_doc_list", 10, 10, 10, shared.getHeight() / 2, 10, shared.getHeight() - 10);
		}
		assertTrue(((CompoundButton) listRow("mobark_doc_list", "Ideas.txt").findViewById(R.id.mark_file_checkbox)).isChecked());
	}

	/** On the pad, the row's menu shares it by a link with the password 1234; the copied share text. */
	private String padShareText(String row, String moreButton) {
		rowAction(row, moreButton);
		app.tap("Share link");
		app.waitForView("fx_pwd_txt");
		app.type("fx_pwd_txt", "1234");
		app.tap("Copy link");
		ClipboardManager clip = (ClipboardManager) app.app().getSystemService(Context.CLIPBOARD_SERVICE);
		app.waitFor("the link", () -> clip.hasPrimaryClip(), 20000);
		return clip.getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** lisi sends the share text back in a chat, and its share is opened up to the password. */
	private void openSentBackByLisi(String text) {
		app.tap("Messages");
		new ImPeer(server.port(), "lisi", "Li Si", () -> app.settle(300)).sendText("zhangsan", text);
		app.waitForView("Li Si");
		app.tap("Li Si");
		app.tap("tv_message_share_name");
		app.waitForView("docpick_input_txt");
	}

	/** The row of the list listId that shows rowText, or null. */
	private View listRow(String listId, String rowText) {
		ViewGroup list = (ViewGroup) app.view(listId);
		ArrayList<View> found = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			list.getChildAt(i).findViewsWithText(found, rowText, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void resumesAFailedDownloadFromTheTransfersOnThePad() {
		usePad();
		openDocuments();
		app.tap("My documents");
		app.waitForView("My notes");
		app.tap("My notes");
		app.waitForView("Ideas.txt");
		byte[] ideas = ServerFiles.take(server, "doc-ideas");
		rowAction("Ideas.txt", "mobark_d_download_btn");
		app.tap("Continue");
		app.waitFor("the failure", () -> String.valueOf(app.latestToast()).contains("Download failed"), 20000);
		assertEquals("1", app.text("mobark_wjcs_txt"));
		app.tap("Transfers");
		app.waitForView("My documents/My notes");
		ServerFiles.put(server, "doc-ideas", ideas);
		app.tap("mobark_app_state");
		app.waitFor("the download", () -> String.valueOf(app.latestToast()).contains("Download finished"), 20000);
		app.tap("tv_file_trans_completed");
		assertEquals("Downloaded (1)", app.text("tv_file_trans_completed_download_tip"));
		app.tap("tv_file_trans_completed_download_clear").tap("OK");
		app.waitFor("the history cleared", () -> app.find("mobark_doc_name") == null, 10000);
	}

	@Test
	public void uploadsAFileAndListsTheTransferOnThePad() throws Exception {
		Files.write(new File(Environment.getExternalStorageDirectory(), "plan.txt").toPath(),
				"next steps".getBytes(StandardCharsets.UTF_8));
		usePad();
		openDocuments();
		app.tap("My documents");
		app.waitForView("My notes");
		app.tap("mobark_img_second").tap("Upload file");
		app.tap("Internal storage");
		app.tap("plan.txt");
		app.tap("btn_mobark_file_folder_ok");
		app.waitFor(MainPadActivity.class);
		app.waitForView("plan.txt");
		app.tap("Transfers");
		app.waitForView("tv_file_trans_completed_upload_tip");
		assertNotNull(app.find("plan.txt"));
	}
}
