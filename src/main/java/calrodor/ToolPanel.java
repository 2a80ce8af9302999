package calrodor;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/* the tool panel beside the slide: font size and colour of the selected text */
public class ToolPanel extends JPanel implements ToolPanelProvider {

	Text text;
	JSpinner fontSize = new JSpinner(new SpinnerNumberModel(280, 10, 3000, 10));
	JButton color = new JButton("Colour");

	ToolPanel() {
		add(new JLabel("Font size"));
		add(fontSize);
		add(color);
		fontSize.addChangeListener(e -> {
			if (text != null)
				text.setFontSize((Integer) fontSize.getValue());
		});
		color.addActionListener(e -> {
			Color newColor = JColorChooser.showDialog(this, "Colour", text.getColor());
			// a cancelled dialog returns null and leaves the colour.
			if (newColor != null)
				text.setColor(newColor);
		});
		// hidden until a text is selected.
		setVisible(false);
	}

	@Override
	public void showTextPanel(Text textBox) {
		/* no text while the spinner takes its size, so that none is changed */
		text = null;
		fontSize.setValue(textBox.getFontSize());
		text = textBox;
		setVisible(true);
	}

	/* there are no box or crop controls */
	@Override
	public void showBoxPanel(Box box) {
		hidePanels();
	}

	@Override
	public void showCropPanel() {
		hidePanels();
	}

	@Override
	public void hidePanels() {
		// with no text, later spinner changes reach nothing.
		text = null;
		setVisible(false);
	}
}
