/*
 * Launches the JavaFX window: it loads the layout from Sample.fxml, puts it in a 400 by 400 scene
 * styled by application.css, and shows it.
 */
package application;

import javafx.application.Application;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.TextArea;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

public class Main extends Application{
	@FXML
	private TextArea txtA;
	@Override
	public void start(Stage primaryStage) {
		try {
			// The FXML root must be an AnchorPane, or this assignment throws.
			AnchorPane root=FXMLLoader.load(getClass().getResource("Sample.fxml"));
			Scene scene=new Scene(root,400,400);
			scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
			primaryStage.setScene(scene);
			primaryStage.show();
		} catch(Exception e) {
			// Any failure while loading the layout or stylesheet is shown as a stack trace in an
			// alert dialog, so start itself does not throw.
			myTools.showException(e);
			}

	}


	public static void main(String[] args) {
		launch(args);
	}
}
