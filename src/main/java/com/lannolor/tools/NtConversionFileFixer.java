/*
 * Swing window that lets the user pick a .txt conversion file and runs
 * NtConversionFileNameGenerator on it. The button handler builds the file chooser once and reuses
 * it. An approved choice rewrites the file and shows its name in a read-only field. main builds
 * the frame on the event dispatch thread after setting up the debug logger.
 */
package com.lannolor.tools;

import com.lannolor.file.CustomFilechooserFilter;
import com.lannolor.nbtool.config.ApplicationConfig;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class NtConversionFileFixer extends JFrame {	
	private JLabel jLabel1;
	private JTextField path;
	private JButton jButton1;
	/**
	 * Created lazily on the first click and then kept, so later dialogs open in the directory last
	 * browsed.
	 */
	private JFileChooser openProjectChooser;

	public NtConversionFileFixer() {
		initComponents();
	}

	private void initComponents() {
		jLabel1 = new JLabel();
		path = new JTextField();
		jButton1 = new JButton();

		// Closing the window ends the whole JVM.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

		jLabel1.setText("Plik przejscia:");

		// The field is disabled because it only displays the chosen file's name.
		path.setEnabled(false);

		jButton1.setText("Otwórz");
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				open(evt);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The label and button keep their preferred widths. The path field starts at 340 pixels
		// and takes all extra width because its maximum is unbounded.
		layout
				.setHorizontalGroup(layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								layout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jLabel1)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(path, GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jButton1).addContainerGap()));
		// The three components share one baseline-aligned row, and the trailing gap can grow, so
		// extra height goes below them.
		layout
				.setVerticalGroup(layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												layout
														.createParallelGroup(GroupLayout.Alignment.BASELINE)
														.addComponent(
																jLabel1)
														.addComponent(
																path,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jButton1))
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));

		// Sizes the frame to the layout's preferred dimensions.
		pack();
	}
	
	private void open(ActionEvent evt) {
		// The field is cleared first, so a cancelled dialog leaves it empty and does not show an
		// earlier file.
		path.setText("");
		
		if(openProjectChooser == null){
			openProjectChooser =  new JFileChooser();		
			openProjectChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			openProjectChooser.setFileFilter(new CustomFilechooserFilter("txt", "Tylko pliki .txt", 1));
		}
		
		int result= openProjectChooser.showOpenDialog(this);
		
		if(result == JFileChooser.APPROVE_OPTION) {
			// The generator does all its processing in its constructor, so the file is converted
			// here on the event dispatch thread and the window stays unresponsive until it
			// finishes.
			new NtConversionFileNameGenerator(openProjectChooser.getSelectedFile());	
			path.setText(openProjectChooser.getSelectedFile().getName());
		}
	}

	public static void main(String args[]) {
		ApplicationConfig.setupGuiDebugLogger();
		// Swing components are created on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
					public void run() {
						new NtConversionFileFixer().setVisible(true);
					}
				});
	}
}
