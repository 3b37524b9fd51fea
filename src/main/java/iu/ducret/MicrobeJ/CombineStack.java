/*
 * Swing dialog, also runnable as an ImageJ plugin, that gathers settings for combining the current
 * image's stack and hands them to ImPlus.getCombinedStack. The constructor builds the controls
 * through initComponents and then restyles them, so its title, close behaviour and icon replace
 * the ones set while the layout is built. The combine button and the three position buttons read
 * the image that is current in ImageJ at click time, not one fixed when the window opened. The
 * position buttons only rewrite the Range text; combine is the one place that parses the Range and
 * Increment fields and shows the result as a new image.
 */
package iu.ducret.MicrobeJ;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.LayoutStyle;

public class CombineStack extends javax.swing.JFrame implements KeyListener, java.awt.event.WindowListener, ComponentListener, ij.plugin.PlugIn {

	private javax.swing.JButton bCombineStack;
	private javax.swing.JButton bSliceActive;
	private javax.swing.JButton bSliceEnd;
	private javax.swing.JButton bSliceReset;
	private javax.swing.JButton bSliceStart;
	/**
	 * Orientation choice; index 0 is "Vertical" and index 1 "Horizontal", and combine passes true
	 * only for index 1.
	 */
	private javax.swing.JComboBox cMode;
	/**
	 * cbMontage and cbOverlay hold no state beyond their checked flags, which combine reads at
	 * click time.
	 */
	private javax.swing.JCheckBox cbMontage;
	private javax.swing.JCheckBox cbOverlay;
	private javax.swing.JLabel jLabelArea;
	private javax.swing.JLabel jLabelArea1;
	private javax.swing.JLabel jLabelArea2;
	private javax.swing.JLabel jLabelArea3;
	private javax.swing.JLabel jLabelArea4;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	/**
	 * Stride text, default "1", parsed as an int only when combine runs.
	 */
	private javax.swing.JTextField tIncrement;
	/**
	 * Slice range text, default "1-max", rewritten by the position buttons and handed to Range in
	 * combine.
	 */
	private javax.swing.JTextField tRange;



	/**
	 * The look and feel is set before initComponents so the new components take their UI delegates
	 * from it; the custom UIs and icons below then replace those for single controls.
	 */
	public CombineStack() {
		MJ.setLookAndFeel();
		initComponents();
		// Runs after initComponents and so overrides its DO_NOTHING_ON_CLOSE; closing the frame
		// disposes it.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Replaces the title given in initComponents.
		setTitle("Combine Stack");
		setResizable(false);
		setIconImage(MJ.getIcon("icone").getImage());
		tRange.setUI(new MicrobeJTextUI());
		tIncrement.setUI(new MicrobeJTextUI());
		cMode.setUI(new MicrobeJComboBoxUI());
		bCombineStack.setUI(new MicrobeJButtonUI());
		bSliceStart.setUI(new MicrobeJButtonUI());
		bSliceEnd.setUI(new MicrobeJButtonUI());
		bSliceReset.setUI(new MicrobeJButtonUI());
		bSliceActive.setUI(new MicrobeJButtonUI());

		bSliceActive.setIcon(MJ.getIcon("sliceActive"));
		bSliceStart.setIcon(MJ.getIcon("sliceStart"));
		bSliceEnd.setIcon(MJ.getIcon("sliceEnd"));
		bSliceReset.setIcon(MJ.getIcon("reset"));
		
		cbOverlay.setUI(new MicrobeJCheckBoxUI());
		bCombineStack.setIcon(MJ.getIcon("test_3"));
	}


	/**
	 * Builds a combined stack from whichever image is current when called, using the dialog's
	 * present field values, and shows it in a new window titled after the source.
	 */
	public void combine() {
		ImagePlus imp = ij.WindowManager.getCurrentImage();
		// With no open image the call returns without any message.
		if (imp != null) {
			// Increment must be a plain integer; text such as "" or "2.5" is refused with a message.
			int increment;
			try {
				increment = Integer.parseInt(tIncrement.getText());
			} catch (NumberFormatException e) {
				MJ.showError("Combine Stack: the increment must be a whole number");
				return;
			}
			// Range is built straight from the field text, such as the default "1-max"; how a
			// token like "max" resolves is left to Range.
			Range range = new Range(tRange.getText());
			// Argument order is overlay, horizontal (true only when cMode index 1 is chosen),
			// montage, then the parsed increment and the range.
			ImagePlus ip = ImPlus.getCombinedStack(imp, cbOverlay.isSelected(), 
					(cMode.getSelectedIndex()==1), cbMontage.isSelected(), increment, range);
			String title = imp.getTitle();
			// Inserts "_combined" before the last dot: "cells.tif" gives "cells_combined.tif",
			// "a.b.tif" gives "a.b_combined.tif", and a title with no dot such as "stack" gives
			// "stack_combined".
			int dot = title.lastIndexOf(".");
			String ext = dot >= 0 ? title.substring(dot) : "";
			String base = dot >= 0 ? title.substring(0, dot) : title;
			ip.setTitle(base + "_combined" + ext);
			ip.show();
		}
	}
	

	/**
	 * Only Escape is handled: it beeps and passes the key code to MJ.setKeyDown; any other key has
	 * no effect.
	 */
	public void keyPressed(KeyEvent ke) {
		int kc = ke.getKeyCode();
		if (kc == KeyEvent.VK_ESCAPE) {
			IJ.beep();
			MJ.setKeyDown(kc);
			return;
		}
	}


	public void keyReleased(KeyEvent e) {
	}


	public void keyTyped(KeyEvent e) {
	}


	public void windowClosing(WindowEvent e) {
	}


	public void windowActivated(WindowEvent e) {
	}


	public void windowClosed(WindowEvent e) {
	}


	public void windowDeactivated(WindowEvent e) {
	}


	public void windowDeiconified(WindowEvent e) {
	}


	public void windowIconified(WindowEvent e) {
	}


	public void windowOpened(WindowEvent e) {
	}


	public void componentHidden(ComponentEvent e) {
	}


	public void componentMoved(ComponentEvent e) {
	}


	public void componentResized(ComponentEvent e) {
	}


	public void componentShown(ComponentEvent e) {
	}


	/**
	 * Creates every control, wires each action listener to its private handler, and lays out two
	 * panels with GroupLayout before packing the frame to its preferred size; the title and close
	 * operation set here are provisional, as the constructor resets both afterwards.
	 */
	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		bCombineStack = new javax.swing.JButton();
		bSliceStart = new javax.swing.JButton();
		bSliceEnd = new javax.swing.JButton();
		bSliceReset = new javax.swing.JButton();
		bSliceActive = new javax.swing.JButton();
		jPanel2 = new javax.swing.JPanel();
		jLabelArea = new javax.swing.JLabel();
		tIncrement = new javax.swing.JTextField();
		cbOverlay = new javax.swing.JCheckBox();
		cMode = new AutoComboBox();
		jLabelArea1 = new javax.swing.JLabel();
		jLabelArea2 = new javax.swing.JLabel();
		cbMontage = new javax.swing.JCheckBox();
		jLabelArea3 = new javax.swing.JLabel();
		jLabelArea4 = new javax.swing.JLabel();
		tRange = new javax.swing.JTextField();

		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Batch Experiment");
		// Clears the icon list here; the constructor sets the real icon afterwards.
		setIconImages(null);

		bCombineStack.setToolTipText("Analyzes selected experiments and displays Results");
		// Each button listener forwards to its ...ActionPerformed handler; this one ends in
		// combine.
		bCombineStack.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bCombineStackActionPerformed(evt);
			}
		});

		bSliceStart.setToolTipText("Analyzes selected experiments and displays Results");
		bSliceStart.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bSliceStartActionPerformed(evt);
			}
		});

		bSliceEnd.setToolTipText("Analyzes selected experiments and displays Results");
		bSliceEnd.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bSliceEndActionPerformed(evt);
			}
		});

		bSliceReset.setToolTipText("Analyzes selected experiments and displays Results");
		bSliceReset.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bSliceResetActionPerformed(evt);
			}
		});

		bSliceActive.setToolTipText("Analyzes selected experiments and displays Results");
		bSliceActive.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bSliceActiveActionPerformed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Bottom toolbar: start, active, end and reset buttons at a fixed 20 px width with small
		// gaps, then a stretchable gap that pushes the combine button to the right edge.
		jPanel1Layout.setHorizontalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel1Layout
								.createSequentialGroup()
								.addComponent(bSliceStart, GroupLayout.PREFERRED_SIZE, 20,
										GroupLayout.PREFERRED_SIZE)
								.addGap(2, 2, 2)
								.addComponent(bSliceActive, GroupLayout.PREFERRED_SIZE, 20,
										GroupLayout.PREFERRED_SIZE)
								.addGap(2, 2, 2)
								.addComponent(bSliceEnd, GroupLayout.PREFERRED_SIZE, 20,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(bSliceReset, GroupLayout.PREFERRED_SIZE, 20,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(bCombineStack, GroupLayout.PREFERRED_SIZE, 20,
										GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0)));
		// All five buttons share one row, each 20 px tall.
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(bCombineStack, GroupLayout.PREFERRED_SIZE, 20,
								GroupLayout.PREFERRED_SIZE)
						.addComponent(bSliceStart, GroupLayout.PREFERRED_SIZE, 20,
								GroupLayout.PREFERRED_SIZE)
						.addComponent(bSliceEnd, GroupLayout.PREFERRED_SIZE, 20,
								GroupLayout.PREFERRED_SIZE)
						.addComponent(bSliceReset, GroupLayout.PREFERRED_SIZE, 20,
								GroupLayout.PREFERRED_SIZE)
						.addComponent(bSliceActive, GroupLayout.PREFERRED_SIZE, 20,
								GroupLayout.PREFERRED_SIZE));

		jPanel2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

		jLabelArea.setFont(new java.awt.Font("Tahoma", 0, 10));
		jLabelArea.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		jLabelArea.setText("Mode:");

		tIncrement.setFont(new java.awt.Font("Tahoma", 0, 10));
		tIncrement.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		// Default stride of 1; combine refuses any text that is not a whole number.
		tIncrement.setText("1");
		tIncrement
				.setToolTipText("Particles with Area outside the range specified in this field are rejected. Values may range between 0 and max.");
		tIncrement.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				tIncrementActionPerformed(evt);
			}
		});

		cbOverlay.setText(" ");
		cbOverlay.setMargin(new java.awt.Insets(0, 0, 0, 0));
		cbOverlay.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbOverlayActionPerformed(evt);
			}
		});

		cMode.setFont(new java.awt.Font("Tahoma", 0, 10));
		// Item order fixes the index test in combine, so index 1 must stay "Horizontal".
		cMode.setModel(new javax.swing.DefaultComboBoxModel(new String[] {"Vertical", "Horizontal"}));
		cMode.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cModeActionPerformed(evt);
			}
		});

		jLabelArea1.setFont(new java.awt.Font("Tahoma", 0, 10));
		jLabelArea1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		jLabelArea1.setText("Overlay:");

		jLabelArea2.setFont(new java.awt.Font("Tahoma", 0, 10));
		jLabelArea2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		jLabelArea2.setText("Montage:");

		cbMontage.setText(" ");
		cbMontage.setMargin(new java.awt.Insets(0, 0, 0, 0));
		cbMontage.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbMontageActionPerformed(evt);
			}
		});

		jLabelArea3.setFont(new java.awt.Font("Tahoma", 0, 10));
		jLabelArea3.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		jLabelArea3.setText("Increment:");

		jLabelArea4.setFont(new java.awt.Font("Tahoma", 0, 10));
		jLabelArea4.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		jLabelArea4.setText("Range:");

		tRange.setFont(new java.awt.Font("Tahoma", 0, 10));
		tRange.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		// Same text the reset button restores.
		tRange.setText("1-max");
		tRange
				.setToolTipText("Particles with Area outside the range specified in this field are rejected. Values may range between 0 and max.");
		tRange.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				tRangeActionPerformed(evt);
			}
		});

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		// Two-column form: labels 60 px wide, a 3 px gap, then the fields; cMode can stretch from
		// 79 px, and the checkbox rows line up under the same label width.
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel2Layout
										.createSequentialGroup()
										.addGap(5, 5, 5)
										.addGroup(
												jPanel2Layout
														.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanel2Layout
																		.createSequentialGroup()
																		.addGroup(
																				jPanel2Layout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(jLabelArea3,
																								GroupLayout.PREFERRED_SIZE,
																								60,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(jLabelArea4,
																								GroupLayout.PREFERRED_SIZE,
																								60,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(jLabelArea,
																								GroupLayout.PREFERRED_SIZE,
																								60,
																								GroupLayout.PREFERRED_SIZE))
																		.addGap(3, 3, 3)
																		.addGroup(
																				jPanel2Layout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(cMode,
																								0,
																								79, Short.MAX_VALUE)
																						.addComponent(tRange).addComponent(tIncrement)))
														.addGroup(
																jPanel2Layout
																		.createSequentialGroup()
																		.addComponent(jLabelArea2,
																				GroupLayout.PREFERRED_SIZE, 60,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(3, 3, 3)
																		.addComponent(
																				cbMontage,
																				GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE))
														.addGroup(
																jPanel2Layout
																		.createSequentialGroup()
																		.addComponent(jLabelArea1,
																				GroupLayout.PREFERRED_SIZE, 60,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(3, 3, 3)
																		.addComponent(
																				cbOverlay,
																				GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE))).addGap(5, 5, 5)));
		// Rows run Mode, Range, Increment, Overlay, Montage, each 20 px high with 2 px between and
		// 5 px padding at top and bottom.
		jPanel2Layout
				.setVerticalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel2Layout
										.createSequentialGroup()
										.addGap(5, 5, 5)
										.addGroup(
												jPanel2Layout
														.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addComponent(cMode, GroupLayout.PREFERRED_SIZE, 20,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabelArea, GroupLayout.PREFERRED_SIZE, 20,
																GroupLayout.PREFERRED_SIZE)).addGap(2, 2, 2)
										.addGroup(
												jPanel2Layout
														.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addComponent(tRange, GroupLayout.PREFERRED_SIZE, 20,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabelArea4, GroupLayout.PREFERRED_SIZE, 20,
																GroupLayout.PREFERRED_SIZE)).addGap(2, 2, 2)
										.addGroup(
												jPanel2Layout
														.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addComponent(tIncrement, GroupLayout.PREFERRED_SIZE, 20,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabelArea3, GroupLayout.PREFERRED_SIZE, 20,
																GroupLayout.PREFERRED_SIZE)).addGap(2, 2, 2)
										.addGroup(
												jPanel2Layout
														.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addComponent(cbOverlay, GroupLayout.PREFERRED_SIZE, 20,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabelArea1, GroupLayout.PREFERRED_SIZE, 20,
																GroupLayout.PREFERRED_SIZE)).addGap(2, 2, 2)
										.addGroup(
												jPanel2Layout
														.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addComponent(cbMontage, GroupLayout.PREFERRED_SIZE, 20,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabelArea2, GroupLayout.PREFERRED_SIZE, 20,
																GroupLayout.PREFERRED_SIZE)).addGap(5, 5, 5)));

		// Form panel above toolbar with 5 px margins; the form may grow vertically while the
		// toolbar keeps its preferred height.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout
				.setHorizontalGroup(layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								layout
										.createSequentialGroup()
										.addGap(5, 5, 5)
										.addGroup(
												layout
														.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addComponent(jPanel2,
																GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(jPanel1,
																GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addGap(5, 5, 5)));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout
						.createSequentialGroup()
						.addGap(5, 5, 5)
						.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(2, 2, 2)
						.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).addGap(5, 5, 5)));
		// pack sizes the frame from these layouts, and with setResizable(false) in the constructor
		// that size stays fixed.
		pack();
	}

	private void EditBlank1ActionPerformed(java.awt.event.ActionEvent evt) {
	}


	/**
	 * Runs combine synchronously on the event thread that delivered the click.
	 */
	private void bCombineStackActionPerformed(java.awt.event.ActionEvent evt) {
		combine();
	}


	private void tIncrementActionPerformed(java.awt.event.ActionEvent evt) {
	}


	private void cModeActionPerformed(java.awt.event.ActionEvent evt) {
	}


	private void tRangeActionPerformed(java.awt.event.ActionEvent evt) {
	}


	private void cbOverlayActionPerformed(java.awt.event.ActionEvent evt) {
	}


	/**
	 * Replaces only the start of the range with the current position, keeping everything after the
	 * last "-": at position 4, "1-max" becomes "4-max". Text without "-" is kept whole as the end,
	 * since lastIndexOf gives -1 and the substring starts at 0, so "7" becomes "4-7".
	 */
	private void bSliceStartActionPerformed(java.awt.event.ActionEvent evt) {
		ImagePlus imp = WindowManager.getCurrentImage();
		if (imp != null) {
			int slice = ImPlus.getPosition(imp);
			String range = tRange.getText();
			String end = range.substring(range.lastIndexOf("-") + 1);
			tRange.setText(slice + "-" + end);
		}
	}


	/**
	 * Mirror of the start button: keeps what precedes the last "-" and puts the current position
	 * after it, so "4-max" at position 12 becomes "4-12".
	 */
	private void bSliceEndActionPerformed(java.awt.event.ActionEvent evt) {
		ImagePlus imp = WindowManager.getCurrentImage();
		if (imp != null) {
			int slice = ImPlus.getPosition(imp);
			String range = tRange.getText();
			// Splits on the last "-"; a text with no "-" is kept whole as the start, e.g. "5" becomes
			// "5-12".
			String start = range.lastIndexOf("-") < 0 ? range : range.substring(0, range.lastIndexOf("-"));
			tRange.setText(start + "-" + slice);
		}
	}


	/**
	 * Restores the default range shown when the dialog opens.
	 */
	private void bSliceResetActionPerformed(java.awt.event.ActionEvent evt) {
		tRange.setText("1-max");
	}


	/**
	 * Limits the range to the single current position, e.g. position 6 gives "6-6".
	 */
	private void bSliceActiveActionPerformed(java.awt.event.ActionEvent evt) {
		ImagePlus imp = WindowManager.getCurrentImage();
		if (imp != null) {
			int slice = ImPlus.getPosition(imp);
			tRange.setText(slice + "-" + slice);
		}
	}


	private void cbMontageActionPerformed(java.awt.event.ActionEvent evt) {
	}

	/**
	 * ImageJ plugin entry point; the argument is ignored and the frame built by the constructor is
	 * shown.
	 */
	public void run(String arg) {
		setVisible(true);
	}


	/**
	 * Tries the Windows look and feel by class name; where that class is unavailable UIManager
	 * throws, and the exception is only printed.
	 */
	public static void main() {
		try {
			javax.swing.UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		java.awt.EventQueue.invokeLater(new Runnable() {

			public void run() {
			}
		});
	}
}
