/*
 * Drives the real application through its JavaFX window and checks the memo file in a temporary
 * home folder and the text of every dialog it shows. Each test points user.home at a fresh folder,
 * then opens the window through fx, which runs work on the JavaFX thread and dismisses any modal
 * dialog so the work can finish. The toolkit is started once for the class and must stay alive
 * between tests, so the test that exits the platform is ordered last.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

// Starts the real Main, Sample.fxml and SampleController, with user.home in a temporary folder.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainTest {
	@TempDir
	Path home;
	Stage stage;
	TextArea txtArea;
	/**
	 * Collects dialog content texts in the order they were dismissed; tests compare it with exact
	 * lists, so an extra or missing dialog fails them.
	 */
	List<String> dialogs=new ArrayList<>();

	@BeforeAll
	static void toolkit() {
		Platform.startup(() -> {});
		// Without this, closing the last window could end the toolkit and every later test would
		// hang.
		Platform.setImplicitExit(false);
	}

	@BeforeEach
	void setHome() {
		// Set before start so the application reads and writes its memo inside this test's folder.
		System.setProperty("user.home", home.toString());
	}

	// Runs the job on the JavaFX thread and presses OK on each dialog it opens, keeping its text.
	void fx(Runnable job) throws Exception {
		FutureTask<Void> task=new FutureTask<>(job, null);
		Platform.runLater(task);
		// A modal dialog blocks the job in a nested event loop that still runs queued tasks, so
		// polling here can press OK; about 100 tries of 100 ms give roughly ten seconds.
		for(int i=0; i<100 && !task.isDone(); i++) {
			Platform.runLater(() -> {
				// Copied because firing OK closes the window and changes the live window list.
				for(Window w : new ArrayList<>(Window.getWindows())) {
					if(w.getScene().getRoot() instanceof DialogPane pane) {
						dialogs.add(pane.getContentText());
						((Button)pane.lookupButton(ButtonType.OK)).fire();
					}
				}
			});
			Thread.sleep(100);
		}
		// Rethrows the job's exception, or times out if a dialog never let it finish.
		task.get(1, TimeUnit.SECONDS);
	}

	void start() throws Exception {
		fx(() -> {
			stage=new Stage();
			new Main().start(stage);
		});
		txtArea=(TextArea)stage.getScene().lookup("#txtArea");
	}

	Menu menu(int i) {
		return ((MenuBar)stage.getScene().lookup(".menu-bar")).getMenus().get(i);
	}

	void press(KeyCode code) {
		// Sent straight to the text area with empty text, so handlers see the key code but nothing
		// is typed.
		txtArea.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, false, false, false));
	}

	Path memo() {
		return home.resolve("tmpData.dat");
	}

	@Test
	void startShowsTextAreaAndMenus() throws Exception {
		start();
		assertTrue(stage.isShowing());
		assertTrue(txtArea.isVisible());
		assertEquals("閉じる", menu(0).getItems().get(0).getText());
		assertEquals("このソフトについて", menu(1).getItems().get(0).getText());
	}

	@Test
	void loadGivesEachLineANewline() throws Exception {
		Files.writeString(memo(), "one\ntwo");
		start();
		assertEquals("one\ntwo\n", txtArea.getText());
		assertEquals(List.of(), dialogs);
	}

	@Test
	void firstRunCreatesTheFile() throws Exception {
		start();
		assertEquals(List.of("ファイルが無かったので作りました"), dialogs);
		assertEquals("", Files.readString(memo()));
	}

	@Test
	void enterSavesTheWholeText() throws Exception {
		Files.writeString(memo(), "old");
		start();
		fx(() -> {
			press(KeyCode.A);
			txtArea.end();
			txtArea.replaceSelection("new");
			press(KeyCode.ENTER);
		});
		// The loaded "old\n" plus "new" gives "old\nnew", and Enter writes it with a trailing
		// newline.
		assertEquals("old\nnew\n", Files.readString(memo()));
		fx(() -> {
			txtArea.setText("more");
			txtArea.end();
			press(KeyCode.ENTER);
		});
		// The file is overwritten with the whole text, not appended to.
		assertEquals("more\n", Files.readString(memo()));
		assertEquals(List.of(), dialogs);
	}

	@Test
	void aboutShowsItsDialog() throws Exception {
		start();
		dialogs.clear();
		fx(() -> menu(1).getItems().get(0).fire());
		assertEquals(List.of("Enterキーを押すと勝手に保存されるメモ帳\nby　Taro"), dialogs);
	}

	@Test
	void missingHomeCreatesNothing() throws Exception {
		System.setProperty("user.home", home.resolve("gone").toString());
		start();
		assertEquals(List.of("書き込み許可があるフォルダではありません"), dialogs);
		assertFalse(Files.exists(home.resolve("gone")));
	}

	@Test
	void memoThatIsAFolderGivesTheExceptionDialog() throws Exception {
		Files.createDirectory(memo());
		start();
		fx(() -> {
			press(KeyCode.A);
			press(KeyCode.ENTER);
		});
		// One dialog comes from loading the folder and one from saving to it.
		assertEquals(2, dialogs.size());
		dialogs.forEach(text -> assertTrue(text.startsWith("例外発生！java.io.FileNotFoundException"), text));
	}

	@Test
	void macWarnsAndOtherSystemsLoadNothing() throws Exception {
		String os=System.getProperty("os.name");
		try {
			System.setProperty("os.name", "Mac OS X");
			start();
			assertEquals(List.of("警告！　このソフトはMacで検証してません", "ファイルが無かったので作りました"), dialogs);
			Files.writeString(memo(), "kept");
			dialogs.clear();
			System.setProperty("os.name", "SunOS");
			start();
			assertEquals(List.of("済みません、このソフトはお使いのOSに対応してません"), dialogs);
			// Even with "kept" written to the memo file, nothing is loaded on this system.
			assertEquals("", txtArea.getText());
		} finally {
			System.setProperty("os.name", os);
		}
	}

	// Platform.exit() ends JavaFX for the whole JVM, so this runs last.
	@Test
	@Order(Integer.MAX_VALUE)
	void closeEndsTheProgram() throws Exception {
		start();
		Thread[] fxThread=new Thread[1];
		fx(() -> {
			fxThread[0]=Thread.currentThread();
			menu(0).getItems().get(0).fire();
		});
		// Waits up to ten seconds; a dead JavaFX thread shows the close item ended the platform.
		fxThread[0].join(10000);
		assertFalse(fxThread[0].isAlive());
	}
}
