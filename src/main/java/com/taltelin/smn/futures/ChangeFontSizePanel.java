package com.taltelin.smn.futures;

import com.taltelin.smn.common.layout.SSGLayout;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The class used to provide functionality of change font size.
 */
public class ChangeFontSizePanel extends JPanel {

    private static final String enlargeIcon = "img/enlarge.png";
    private static final String reduceIcon = "img/reduce.png";

    private JButton enlargeButton;
    private JButton reduceButton;

    /**
     * The font size offset value that is used to mark if the current font size
     * is increased or reduced. It is increased when the enlarge button is hit
     * and is reduced when the reduce button is. By setting it to zero the font
     * size is recovered to the default one.
     */
    private int fontSizeOffset = 0;
    /**
     * Must be set before any button is pressed or setFontSizeOffset is called, because every
     * scaling step goes through it.
     */
    private ScalableFontContainer scalableFontContainer;

    /**
     * Set the scalable font container.
     *
     * @param container ScalableFontContainer
     */
    public void setScalableFontContainer(ScalableFontContainer container) {
        this.scalableFontContainer = container;
    }

    /**
     * Constructs a ChangeFontSizePanel.
     */
    public ChangeFontSizePanel() {
        init();
    }

    /**
     * Replaces the accumulated offset outright and applies it at once, so a container must already
     * be set.
     */
    public void setFontSizeOffset(int fontSizeOffset) {
        this.fontSizeOffset = fontSizeOffset;
        scaleFont();
    }

    /**
     * The icons made in init are scaled from zero-sized buttons, so this call is needed to rescale
     * them once the buttons have their laid-out size.
     */
    public void refreshButtonIcon() {
        final JButton finalEnlargeButton = this.enlargeButton;
        final JButton finalReduceButton = this.reduceButton;

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setButtonIcon(finalEnlargeButton, enlargeIcon);
                setButtonIcon(finalReduceButton, reduceIcon);
            }
        });
    }

    private void init() {
        int[][] sizeArray = {
                {30, 30},
                {0, 0}
        };
        setLayout(new SSGLayout(sizeArray, false));

        addEnlargeButton();
        addReduceButton();
    }

    private void addEnlargeButton() {
        enlargeButton = new JButton();
        setButtonIcon(enlargeButton, enlargeIcon);
        enlargeButton.addActionListener(e -> enlarge());
        add(enlargeButton);
    }

    private void addReduceButton() {
        reduceButton = new JButton();
        setButtonIcon(reduceButton, reduceIcon);
        reduceButton.addActionListener(e -> reduce());
        add(reduceButton);
    }

    /**
     * Set the icon of the button with given resource path. The image is scaled
     * based on the size of its button and the padding used to draw the
     * component border.
     *
     * @param btn, iconPath The button and the path of the image used as its icon.
     */
    private void setButtonIcon(JButton btn, String iconPath) {
        // Removes 12 pixels of border padding. The floor of 1 keeps getScaledInstance from getting
        // a zero size, which it rejects. A button that has not been laid out yet has width 0, so
        // it gets a 1x1 icon.
        int width = Math.max(1, btn.getWidth() - 12);
        int height = Math.max(1, btn.getHeight() - 12);;

        Image image = new ImageIcon(this.getClass().getResource(iconPath)).getImage().getScaledInstance(width, height, Image.SCALE_DEFAULT);
        btn.setIcon(new ImageIcon(image));
    }

    private void enlarge() {
        try {
            int offset = 2;
            offset = offsetDeltaOptimizationUnderLowFontRatioSituation(offset);
            changeFontSize(offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reduce() {
        try {
            int offset = 2;
            offset = offsetDeltaOptimizationUnderLowFontRatioSituation(offset);
            changeFontSize(-offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int offsetDeltaOptimizationUnderLowFontRatioSituation(int offset) {
        // Throws NullPointerException if no container has been set. enlarge and reduce catch it,
        // print it and leave the offset unchanged.
        double fontRatio = scalableFontContainer.getFontRatio();
        if (fontRatio < 0.7) {
            // When the font ratio is below 0.7 the step grows in inverse proportion to it and is
            // then doubled, so it is always even and at least twice the base. A ratio of 0.5 turns
            // a step of 2 into (int)(2.8) * 2 = 4.
            offset = (int)(offset * 0.7 / fontRatio) * 2;
        }
        return offset;
    }

    /**
     * Changes the font size offset by the given amount; zero resets it.
     *
     * @param iOffset
     */
    private void changeFontSize(int iOffset) {
        // enlarge and reduce never pass zero, since their step is at least 2 in size.
        if (iOffset != 0) {
            fontSizeOffset += iOffset;
        } else {
            fontSizeOffset = 0;
        }

        scaleFont();
    }


    private void scaleFont() {
        scalableFontContainer.scaleFont(fontSizeOffset);
    }

}
