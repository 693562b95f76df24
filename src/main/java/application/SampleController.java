/*
 * Runs a notepad view around one text area. On start it chooses tmpData.dat in the Windows
 * Documents folder or in the user home folder, depending on the os.name property. It then loads
 * that file's lines into the text area through myTools.writeAnyM, which creates the file if it is
 * missing. Pressing Enter rewrites the whole file with the text area's contents, and the menu
 * actions quit or show an about box.
 */
package application;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public class SampleController implements Initializable {
	@FXML
	private TextArea txtArea;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		String osname = System.getProperty("os.name");

		// This is a substring match, so any os.name that contains Windows takes this branch.
		if (osname.indexOf("Windows") >= 0) {
			myTools win = new myTools();
			String fname = win.SHGetFolderPath() + "\\tmpData.dat";
			File file = new File(fname);
			File folda = new File(win.SHGetFolderPath());
			myTools.writeAnyM(folda,file,txtArea);

		} else if (osname.indexOf("Linux") >= 0) {
			String fname = System.getProperty("user.home") + File.separator + "tmpData.dat";
			File file = new File(fname);
			File folda = new File(System.getProperty("user.home"));
			myTools.writeAnyM(folda,file,txtArea);

		} else if (osname.indexOf("Mac") >= 0) {
			myTools.msgBox("警告！　このソフトはMacで検証してません");
			String fname = System.getProperty("user.home") + File.separator + "tmpData.dat";
			File file = new File(fname);
			File folda = new File(System.getProperty("user.home"));
			myTools.writeAnyM(folda,file,txtArea);
		} else {
			myTools.msgBox("済みません、このソフトはお使いのOSに対応してません");
		}
	}
	@FXML
	void KeyPressed(){
		// Each call installs a new key handler on the text area and replaces any earlier one, so
		// saving on Enter only works after this method has run.
		txtArea.setOnKeyPressed(new EventHandler<KeyEvent>(){
			@Override
			public void handle(KeyEvent event) {
				if(event.getCode()==KeyCode.ENTER) {
					try {
						myTools win=new myTools();
						String folder=win.SHGetFolderPath();
						// Outside Windows the file lives in the home folder, as when loading
						File file=folder!=null ? new File(folder+"\\tmpData.dat")
								: new File(System.getProperty("user.home")+File.separator+"tmpData.dat");
						// FileWriter truncates the file, so every save replaces it with the full
						// current text instead of appending.
						FileWriter filewriter=new FileWriter(file);
						BufferedWriter br=new BufferedWriter(filewriter);
						try(br){
							br.write(txtArea.getText());
							br.flush();
						}

					}catch(Exception e) {
						myTools.showException(e);
					}
				}
			}
		});
	}
	@FXML
	private void endClose(ActionEvent event) {
		Platform.exit();
	}

	@FXML
	private void aboutThis(ActionEvent event) {
		myTools.msgBox("Enterキーを押すと勝手に保存されるメモ帳"+"\n"+"by　Taro");
	}
}
