/*
 * Holds helpers shared by the controller and the launcher: modal information alerts, stack-trace
 * reporting through those alerts, loading a text file into a text area, and a JNA binding to
 * shell32. That binding asks Windows for the current user's Documents folder. SHGetFolderPath
 * returns null off Windows or when the native call fails, and the Enter-key save uses that null to
 * fall back to the home folder.
 */
package application;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeMapped;
import com.sun.jna.Platform;
import com.sun.jna.PointerType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;

import javafx.scene.control.Alert;
import javafx.scene.control.TextArea;

public class myTools {
	static public class HANDLE extends PointerType implements NativeMapped {
	   public HANDLE() {
	   }
	}

	static public class HWND extends HANDLE {
	}

	static public void showException(Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.flush();
		String stackTrace = sw.toString();
		msgBox("例外発生！" + stackTrace);
	}

	static public interface Shell32 extends Library {
	   Shell32 INSTANCE = Native.loadLibrary("shell32", Shell32.class);

	   public static final int MAX_PATH = 260;
	   public static final int CSIDL_PERSONAL = 5;       // My Documents
	   public static final int SHGFP_TYPE_CURRENT = 0;   // current value for user, verify it exists
	   public static final int SHGFP_TYPE_DEFAULT = 1;   // default value, may not exist
	   public static final int S_OK = 0;

	   public int SHGetFolderPathW(HWND hwndOwner, int nFolder, HANDLE hToken, int dwFlags,
	         char[] pszPath);
	}


	public  String SHGetFolderPath() {
		//　Windows用

		if (Platform.isWindows()) {
			HWND hwndOwner = null;
			int nFolder = Shell32.CSIDL_PERSONAL;
			HANDLE hToken = null;
			int dwFlags = Shell32.SHGFP_TYPE_CURRENT;
			// This holds 514 chars, well above MAX_PATH of 260, so the wide-char path fits and the
			// unused tail stays zero.
			char[] pszPath = new char[514];
			int res = Shell32.INSTANCE.SHGetFolderPathW(hwndOwner, nFolder, hToken, dwFlags,
					pszPath); // ここでの瞬間のフォルダを得る
			if (res != Shell32.S_OK)
				return null;
			String path = new String(pszPath);
			// The native call writes a null-terminated string, so cutting at the first zero char
			// drops the padding; a 20-char path sheds 494 trailing zeros.
			path = path.substring(0, path.indexOf('\0'));
			return path;
		} else
			return null;
	}

	static public void writeAnyM(File folda,File file,TextArea txtArea){
		try {
			// Only the folder's write permission is checked; if it is missing, nothing is loaded
			// or created.
			if(folda.canWrite()==false) {
				msgBox("書き込み許可があるフォルダではありません");
					}else {
						if(file.exists()) {
							FileReader filereader=new FileReader(file);
							BufferedReader br=new BufferedReader(filereader);
							try(br){
								String line=br.readLine();
								while(line!=null) {
									txtArea.appendText(line);
									line=br.readLine();
									// A newline follows every line read, so the loaded text always
									// ends with a newline and is added after any text already in
									// the area.
									txtArea.appendText("\n");
								}
							}
										}else {
											file.createNewFile();
											msgBox("ファイルが無かったので作りました");
											}
									}
		}catch(Exception e) {
			showException(e);
		}
	}

		static public void msgBox(String data) {
			Alert alert=new Alert(Alert.AlertType.INFORMATION);
			alert.setTitle("情報");
			alert.setHeaderText(null);
			alert.setContentText(data);
			alert.showAndWait();
		}
}
