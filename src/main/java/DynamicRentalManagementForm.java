/*
 * Builds a Swing form window with six labelled text fields and Add/Cancel buttons, and reflows the
 * fields into as many columns as the panel width allows. A static initializer fills an int table
 * and a string table, and the rest of the code indexes into them for sizes, layout flags and
 * captions. main creates the frame and panel, builds each field panel once into fieldPanels, then
 * calls updatePanelLayout. A resize listener calls updatePanelLayout again, which re-adds the same
 * panels at new grid positions.
 */
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DynamicRentalManagementForm {
    private static JFrame frame;
    private static JPanel panel;
    /**
     * The same panel instances stay here for the life of the program, so text typed into a field
     * survives every re-layout.
     */
    private static List<JPanel> fieldPanels;

    private static final int LABEL_HEIGHT = 30;
    private static final int TEXTFIELD_HEIGHT = 30;
    private static final int FIELD_PANEL_HEIGHT = 32;
    private static final int MIN_WIDTH_PER_FIELD = 300;
    
    /**
     * Several entries are passed straight to Swing and AWT as library constants: 3 is
     * JFrame.EXIT_ON_CLOSE; 2 is GridBagConstraints.HORIZONTAL for fill and FlowLayout.RIGHT; 13
     * is GridBagConstraints.EAST; 0 is BoxLayout.X_AXIS and Font.PLAIN.
     */
    private static int[] constants;
    private static String[] strings;

    private static void initConstants() {
        constants = new int[23];
        constants[0] = 0;
        constants[1] = 3;
        constants[2] = 800;
        constants[3] = 100;
        constants[4] = 600;
        constants[5] = 1;
        constants[6] = 2;
        constants[7] = SwingConstants.RIGHT;
        constants[8] = 5;
        constants[9] = 6;
        constants[10] = 7;
        constants[11] = 16;
        constants[12] = 150;
        constants[13] = 30;
        constants[14] = 8;
        constants[15] = Integer.MAX_VALUE;
        constants[16] = 300;
        constants[17] = 32;
        constants[18] = 13;
        constants[19] = 9;
        constants[20] = 10;
        constants[21] = 40;
        constants[22] = 11;
    }

    // String table: window title, field labels, font names and button captions
    private static void initStrings() {
        // constants[22] is 11, one slot for each entry 0 to 10, so initConstants must already have
        // run.
        strings = new String[constants[22]];
        strings[0] = "Rental Management";
        strings[1] = "Tenant Name:";
        strings[2] = "Property Address:";
        strings[3] = "Monthly Rent:";
        strings[4] = "Start Date:";
        strings[5] = "End Date:";
        strings[6] = "Security Deposit:";
        strings[7] = "Arial";
        strings[8] = "Arial";
        strings[9] = "Add";
        strings[10] = "Cancel";
    }
    
    static {
        // This order is required because initStrings sizes its array from the constants table.
        initConstants();
        initStrings();
    }

    private static String decryptAes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[6], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private static boolean greaterOrEqual(int a, int b) {
        return a >= b;
    }
    
    private static boolean lessThan(int a, int b) {
        return a < b;
    }

    // Base64-decodes the input, then XORs each char with the repeating key
    private static String xorDecode(String encoded, String key) {
        var decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        var keyChars = key.toCharArray();
        int keyIndex = constants[0];
        for (var c : decoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[14]), "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[6], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Needs panel and fieldPanels to be set, which main does before its first call.
     */
    private static void updatePanelLayout() {
        // Clearing first lets the field panels be placed again with new grid positions; without
        // it, each call would stack another button panel.
        panel.removeAll();
        int panelWidth = panel.getWidth();
        // For example, a width of 786 divided by 300 gives 2 columns, while a width of 0 gives 0,
        // which is raised to 1 column.
        int totalColumns = Math.max(constants[5], panelWidth / MIN_WIDTH_PER_FIELD);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(constants[6], constants[6], constants[6], constants[6]);
        gbc.fill = constants[6];
        gbc.weightx = 1.0;

        int currentRow = constants[0];
        int currentCol = constants[0];

        // Fills the grid row by row and wraps once the column reaches totalColumns; with 2 columns
        // the six fields take rows 0 to 2 and currentRow ends at 3.
        for (var i = constants[0]; lessThan(i, fieldPanels.size()); i++) {
            gbc.gridx = currentCol;
            gbc.gridy = currentRow;
            panel.add(fieldPanels.get(i), gbc);
            currentCol++;
            if (greaterOrEqual(currentCol, totalColumns)) {
                currentCol = constants[0];
                currentRow++;
            }
        }

        gbc.gridx = constants[0];
        // The buttons go one row below currentRow; an empty grid row left by an exact wrap has no
        // height in GridBagLayout.
        gbc.gridy = currentRow + constants[5];
        // Spanning every column with horizontal fill stretches the button row across the form, and
        // the right-aligned FlowLayout pushes both buttons to its right edge.
        gbc.gridwidth = totalColumns;
        gbc.anchor = constants[18];

        // Fresh buttons, 100 by 40, are created on every call, and no action listeners are
        // attached to them here.
        JPanel buttonPanel = new JPanel(new FlowLayout(constants[6]));
        JButton addButton = new JButton(strings[constants[19]]);
        JButton cancelButton = new JButton(strings[constants[20]]);
        addButton.setPreferredSize(new Dimension(constants[3], constants[21]));
        cancelButton.setPreferredSize(new Dimension(constants[3], constants[21]));
        buttonPanel.add(addButton);
        buttonPanel.add(cancelButton);

        panel.add(buttonPanel, gbc);

        // revalidate makes the layout recompute after removeAll and add, and repaint clears what
        // was drawn before.
        panel.revalidate();
        panel.repaint();
    }

    public static void main(String[] args) {
        frame = new JFrame(strings[0]);
        frame.setDefaultCloseOperation(constants[1]);
        // The frame starts at 800 by 100 and cannot shrink below 600 by 100.
        frame.setSize(constants[2], constants[3]);
        frame.setMinimumSize(new Dimension(constants[4], constants[3]));

        panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        fieldPanels = new ArrayList<>();

        // These indices resolve to strings 1 through 6 (constants[7] is SwingConstants.RIGHT,
        // which is 4), giving the six labels in order.
        createFieldPanel(strings[constants[5]]);
        createFieldPanel(strings[constants[6]]);
        createFieldPanel(strings[constants[1]]);
        createFieldPanel(strings[constants[7]]);
        createFieldPanel(strings[constants[8]]);
        createFieldPanel(strings[constants[9]]);

        // This first layout runs before the frame is shown, so the panel width is 0 and the fields
        // start in one column until a resize event reflows them.
        updatePanelLayout();

        // componentResized fires when the frame is first sized on display and on every later
        // resize, and each time it rebuilds the grid for the new width.
        frame.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                updatePanelLayout();
            }
        });

        frame.add(panel);
        frame.setLocationRelativeTo(null);
        // constants[5] is 1, so this always passes true.
        frame.setVisible(constants[5] != 0);
    }

    /**
     * Builds one horizontal row: a right-aligned 150 by 30 label, a 5-pixel gap, then a text field
     * that can grow without limit in width but stays 30 high. The whole row wants 300 by 32,
     * matching MIN_WIDTH_PER_FIELD, so the column count in updatePanelLayout fits the rows side by
     * side.
     */
    private static void createFieldPanel(String labelText) {
        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(new BoxLayout(fieldPanel, constants[0]));
        
        JLabel label = new JLabel(labelText);
        // The font is plain style at size 16, and the same font is used for the text field below.
        label.setFont(new Font(strings[7], constants[0], constants[11]));
        label.setPreferredSize(new Dimension(constants[12], LABEL_HEIGHT));
        label.setMaximumSize(new Dimension(constants[12], LABEL_HEIGHT));
        label.setHorizontalAlignment(constants[7]);
        
        JTextField textField = new JTextField();
        textField.setFont(new Font(strings[8], constants[0], constants[11]));
        textField.setPreferredSize(new Dimension(constants[12], TEXTFIELD_HEIGHT));
        textField.setMinimumSize(new Dimension(constants[12], TEXTFIELD_HEIGHT));
        textField.setMaximumSize(new Dimension(constants[15], TEXTFIELD_HEIGHT));

        fieldPanel.add(label);
        fieldPanel.add(Box.createRigidArea(new Dimension(constants[8], constants[0])));
        fieldPanel.add(textField);
        fieldPanel.setMinimumSize(new Dimension(MIN_WIDTH_PER_FIELD, FIELD_PANEL_HEIGHT));
        fieldPanel.setPreferredSize(new Dimension(MIN_WIDTH_PER_FIELD, FIELD_PANEL_HEIGHT));

        // This only registers the panel; its place in the grid is set later by updatePanelLayout.
        fieldPanels.add(fieldPanel);
    }
}
