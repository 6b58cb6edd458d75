/*
 * Shows and edits the condominium fee payments of one selected condominium, with an
 * absolute-positioned form above a read-only table of that condominium's payments for a chosen
 * year. A caller must pass a Condominio to refreshPanelPagamentiFor before the table, the save
 * action or the twelve-month action can work; until then condominioSelected is null and those
 * paths show a warning or leave the table empty. Data moves from
 * CondominioPagamentiDBManager.select into table rows in refreshTable, from a clicked row into
 * rowSelected in doSelectRow, and from rowSelected into the form fields in refreshForm. doSalva
 * builds a new CondominioPagamenti from the form and inserts or updates it according to the key
 * held in textFieldCondoProgrPaga. All label keys, icon paths and layout constraints come from
 * stringTable by index, filled once by the static initializer.
 */
package quabefen.view.condominioPagamenti;

import com.kingaspx.toast.util.Toast;

import quabefen.database.DataBaseInfoManager;
import quabefen.database.condominio_pagamenti.CondominioPagamentiDBManager;
import quabefen.model.Condominio;
import quabefen.model.CondominioPagamenti;
import quabefen.model.Immobile;
import quabefen.model.Scadenza;
import quabefen.view.MainView;
import quabefen.view.utils.Labels;
import quabefen.view.utils.ManagerCombo;
import quabefen.view.utils.MyComboItemString;
import quabefen.view.utils.MyDateLabelFormatter;
import quabefen.view.utils.MyDateProperties;
import quabefen.view.utils.MyKeyListenerForDecimalFormat;
import quabefen.view.utils.MyTableRenderer;
import quabefen.view.utils.UtilityComponent;
import quabefen.view.utils.UtilityData;
import quabefen.view.utils.UtilityMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdatepicker.impl.JDatePanelImpl;
import org.jdatepicker.impl.JDatePickerImpl;
import org.jdatepicker.impl.UtilDateModel;

public class PanelCondominioPagamenti extends JPanel {

	/**
	 * Payment currently loaded into the form, rebuilt from a table row by doSelectRow; doNuovo
	 * sets it to null, and refreshForm and doAnnulla then leave the fields as they are.
	 */
	private CondominioPagamenti rowSelected;
	private Labels labels;
	
	// Text and resource names used by the panel, decoded when the class is loaded
	private static String[] stringTable;

	static {
		// Static initializers run in source order, so the table is filled before any constructor
		// or initPanel reads it.
		initStringTable();
	}

	private static final Logger LOGGER = Logger.getLogger(PanelCondominioPagamenti.class.getName());
	private static final long serialVersionUID = 1L;
	private CondominioPagamentiDBManager myDBManager;
	private JTable jTable1;
	private DefaultTableModel defaultTableModel;
	/**
	 * Holds the key of the loaded payment and is never added to panelForm; doNuovo sets it to -1
	 * and doSalva reads it back to choose between insert and update.
	 */
	private JFormattedTextField textFieldCondoProgrPaga;
	private JFormattedTextField textFieldImporto;
	private JDatePickerImpl txtFieldDataPagamento;
	private JTextField textFieldAnno;
	private JComboBox <MyComboItemString> cbxModalita;
	private JComboBox <MyComboItemString> cbxMese;
	JButton jButtonNuovo = new JButton();
	JButton jButtonElimina;
	JButton jButtonSalva;
	private JTextField textFieldNote;
	/**
	 * Condominium whose payments are shown; null until refreshPanelPagamentiFor is called, and
	 * doSalva, doInsert12Mesi and refreshTable each check it before touching the database.
	 */
	private Condominio condominioSelected;
	private JLabel lblAmministratoreNome;
	private JFormattedTextField textFieldRataMensile;
	private JTextField textFieldAnnoFilter;
	private JFormattedTextField textFieldImportoTotale;
	private JFormattedTextField textFieldCanoneAnnuo;
	private JComboBox <MyComboItemString> cbxPagamentoTipo;
	private JPanel panelForm;

	/**
	 * The immobile argument is not read here; the panel starts with no condominium and an empty
	 * table.
	 */
	public PanelCondominioPagamenti(Immobile immobile)
	{
		this.jButtonSalva = new JButton();
		this.jButtonElimina = new JButton();
		this.labels = new Labels(new Locale(MainView.getCurrLanguage()));
		setBackground(Color.WHITE);
		this.myDBManager = new CondominioPagamentiDBManager();
		// initPanel must run before setAnnoFilter and setUpJTableModel, because it creates
		// textFieldAnnoFilter and jTable1 that they use.
		initPanel();
		// Defaults the year filter to the current year, so the first load for a condominium shows
		// only that year's payments.
		setAnnoFilter(String.valueOf(UtilityData.getAnnoCorrente()));
		// refreshTable runs inside this call, but condominioSelected is still null, so only the
		// empty columns are set up here.
		setUpJTableModel();
	}
	
	/**
	 * Builds the whole UI: panelForm uses a null layout with fixed pixel bounds for every control,
	 * and contentPanel wraps the table in a scroll pane through a GroupLayout that lets it grow.
	 */
	private void initPanel() {
		setLayout(new BorderLayout(0, 0));
		setPreferredSize(new Dimension(1280, 720));
		setMinimumSize(new Dimension(1280, 720));

		JPanel contentPanel = new JPanel();
		contentPanel.setBackground(Color.WHITE);
		
		panelForm = new JPanel();
		panelForm.setBackground(Color.WHITE);
		// With a null layout each control shows only if it is given setBounds; a component added
		// without bounds has zero size.
		panelForm.setLayout(null);
		panelForm.setPreferredSize(new Dimension(1280, 175));
		
		JLabel lblDataPagamento = new JLabel();
		lblDataPagamento.setBounds(2, 7, 204, 20);
		lblDataPagamento.setHorizontalAlignment(SwingConstants.RIGHT);
		lblDataPagamento.setText(labels.getLabel(stringTable[0]));
		panelForm.add(lblDataPagamento);
		// Created here but positioned and added much later, next to the administrator caption;
		// refreshPanelPagamentiFor overwrites its text with the administrator's name.
		this.lblAmministratoreNome = new JLabel(labels.getLabel(stringTable[1]));
		
		JLabel lblModalitaPagamento = new JLabel();
		lblModalitaPagamento.setBounds(2, 35, 204, 20);
		lblModalitaPagamento.setHorizontalAlignment(SwingConstants.RIGHT);
		lblModalitaPagamento.setText(labels.getLabel(stringTable[2]));
		panelForm.add(lblModalitaPagamento);
		this.textFieldCondoProgrPaga = new JFormattedTextField(NumberFormat.getInstance());
		
		UtilDateModel model = new UtilDateModel();
		JDatePanelImpl datePanel = new JDatePanelImpl(model, new MyDateProperties());
		this.txtFieldDataPagamento = new JDatePickerImpl(datePanel, new MyDateLabelFormatter());
		
		this.txtFieldDataPagamento.setBackground(Color.WHITE);
		this.txtFieldDataPagamento.getJFormattedTextField().setLocation(0, 12);
		this.txtFieldDataPagamento.setShowYearButtons(true);
		this.txtFieldDataPagamento.setEnabled(true);
		// The date can be chosen only through the picker popup, not typed, so
		// UtilityData.getDateValue reads a model value rather than free text.
		this.txtFieldDataPagamento.setTextEditable(false);
		this.txtFieldDataPagamento.setBounds(216, 5, 149, 25);
		panelForm.add(this.txtFieldDataPagamento);
		
		JScrollPane scrollPane = new JScrollPane();
		
		GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
		gl_contentPanel.setHorizontalGroup(
			gl_contentPanel.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 555, Short.MAX_VALUE)
		);
		gl_contentPanel.setVerticalGroup(
			gl_contentPanel.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addComponent(scrollPane, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)
		);
		
		// Cells are never editable, so a click only selects a row; changes always go through the
		// form and doSalva.
		this.jTable1 = new JTable() {
			private static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int rowIndex, int colIndex) {
				return false; 
			}
		};
		
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem mntmElimina = new JMenuItem(labels.getLabel(stringTable[3]));
		// The popup item calls doElimina directly, while the Elimina button first goes through the
		// DataBaseInfoManager.requiredUpdate check.
		mntmElimina.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doElimina(e);
			}
		});
		popupMenu.add(mntmElimina);
		jTable1.setComponentPopupMenu(popupMenu);
		
		this.jTable1.setBackground(Color.WHITE);
		this.jTable1.setSelectionBackground(UtilityComponent.getBackGroundColor());
		this.jTable1.setRowHeight(UtilityComponent.getTableRowHeight());
		// A row sorter lets the user reorder rows; the row indices used by doSelectRow, doElimina
		// and getIndexOf go through jTable1.getValueAt and getSelectedRows, which work in view
		// order.
		this.jTable1.setAutoCreateRowSorter(true);
		this.jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Any click on the table loads the row under the pointer into the form, through
		// jTable1MouseClicked.
		this.jTable1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTable1MouseClicked(evt);
			}
		});
		UtilityComponent.setHeaderAlign(this.jTable1, SwingConstants.CENTER);
		scrollPane.setColumnHeaderView(this.jTable1);
		scrollPane.setViewportView(this.jTable1);
		contentPanel.setLayout(gl_contentPanel);
		
		this.textFieldAnno = new JTextField();
		this.textFieldAnno.setBounds(616, 7, 77, 20);
		this.textFieldAnno.setBackground(Color.WHITE);
		panelForm.add(this.textFieldAnno);
		
		JLabel lblAnno = new JLabel();
		// The suffix from stringTable[5] is appended to the translated caption; the month caption
		// does the same with stringTable[8], and these are the two fields validateForm checks.
		lblAnno.setText(labels.getLabel(stringTable[4]) + stringTable[5]);
		lblAnno.setHorizontalAlignment(SwingConstants.RIGHT);
		lblAnno.setBounds(434, 7, 175, 20);
		panelForm.add(lblAnno);
		
		JLabel lblImporto = new JLabel();
		lblImporto.setText(labels.getLabel(stringTable[6]));
		lblImporto.setHorizontalAlignment(SwingConstants.RIGHT);
		lblImporto.setBounds(763, 7, 256, 20);
		panelForm.add(lblImporto);
		
		this.textFieldImporto = new JFormattedTextField(UtilityData.getMyDecimalFormat());
		this.textFieldImporto.setBackground(Color.WHITE);
		this.textFieldImporto.setBounds(1022, 7, 104, 20);
		// The key listener filters typing in the amount field; UtilityData.getMyDecimalFormat sets
		// how the value is parsed and shown.
		this.textFieldImporto.addKeyListener(new MyKeyListenerForDecimalFormat());
		panelForm.add(textFieldImporto);
		
		JLabel lblMese = new JLabel();
		lblMese.setText(labels.getLabel(stringTable[7]) + stringTable[8]);
		lblMese.setHorizontalAlignment(SwingConstants.RIGHT);
		lblMese.setBounds(434, 35, 175, 20);
		panelForm.add(lblMese);
		
		this.cbxModalita = ManagerCombo.getComboModalitaPagamento(labels);
		this.cbxModalita.setBounds(216, 35, 208, 20);
		panelForm.add(this.cbxModalita);
		
		JLabel lblNote = new JLabel();
		lblNote.setText(labels.getLabel(stringTable[9]));
		lblNote.setHorizontalAlignment(SwingConstants.RIGHT);
		lblNote.setBounds(2, 85, 204, 20);
		panelForm.add(lblNote);
		
		ImageIcon imgIconNuovo = new ImageIcon(getClass().getResource(stringTable[10]));
		Image img = imgIconNuovo.getImage();
		Image imgNuovo = img.getScaledInstance(14, 14, Image.SCALE_SMOOTH);
		this.jButtonNuovo.setIcon(new ImageIcon(imgNuovo));
		this.jButtonNuovo.setText(labels.getLabel(stringTable[11]));
		this.jButtonNuovo.setBounds(105, 110, 116, 23);
		this.jButtonNuovo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Nuovo, Salva and Elimina each check DataBaseInfoManager.requiredUpdate first and
				// show a message instead of acting when it returns true; Annulla, Cerca, the
				// twelve-month button and the popup item do not.
				if(DataBaseInfoManager.requiredUpdate())
					UtilityMessage.showMessageRequiredUpdate(labels, getMyComponent());
				else
					doNuovo(e);
			}
		});
		panelForm.add(jButtonNuovo);
		
		Image imgSalva = new ImageIcon(getClass().getResource(stringTable[12]))
				.getImage().getScaledInstance(12, 12, Image.SCALE_SMOOTH);
		this.jButtonSalva.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(DataBaseInfoManager.requiredUpdate())
					UtilityMessage.showMessageRequiredUpdate(labels, getMyComponent());
				else
					doSalva(e);
			}
		});		
		
		this.jButtonSalva.setIcon(new ImageIcon(imgSalva));
		this.jButtonSalva.setText(labels.getLabel(stringTable[13]));
		this.jButtonSalva.setBounds(1136, 110, 116, 23);
		panelForm.add(jButtonSalva);
		
		Image imgElimina = new ImageIcon(getClass().getResource(stringTable[14]))
				.getImage().getScaledInstance(14, 14, Image.SCALE_SMOOTH);
				
		this.jButtonElimina.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(DataBaseInfoManager.requiredUpdate())
					UtilityMessage.showMessageRequiredUpdate(labels, getMyComponent());
				else
					doElimina(e);
			}
		});		
		this.jButtonElimina.setIcon(new ImageIcon(imgElimina));
		this.jButtonElimina.setText(labels.getLabel(stringTable[15]));
		this.jButtonElimina.setBounds(234, 110, 116, 23);
		panelForm.add(jButtonElimina);
		
		// stringTable[16] holds the BorderLayout constraint name for the top edge, so the form
		// sits above the table; the content panel is added with stringTable[34] as the center.
		add(panelForm, stringTable[16]);
		
		JButton jButtonAnnulla = new JButton();
		
		Image imgAnnulla = new ImageIcon(getClass().getResource(stringTable[17]))
				.getImage().getScaledInstance(14, 14, Image.SCALE_SMOOTH);
				
		jButtonAnnulla.setIcon(new ImageIcon(imgAnnulla));
		jButtonAnnulla.setText(labels.getLabel(stringTable[18]));
		jButtonAnnulla.setBounds(1010, 110, 116, 23);
		jButtonAnnulla.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Annulla discards unsaved edits by reloading the fields from rowSelected.
				doAnnulla();
			}
		});
		
		panelForm.add(jButtonAnnulla);
		
		this.textFieldNote = new JTextField();
		this.textFieldNote.setBounds(216, 85, 1036, 20);
		panelForm.add(textFieldNote);
		
		this.cbxMese = ManagerCombo.getComboMese(labels);
		this.cbxMese.setBounds(616, 35, 149, 20);
		panelForm.add(this.cbxMese);
		
		this.textFieldAnnoFilter = new JTextField();
		this.textFieldAnnoFilter.setBackground(Color.WHITE);
		this.textFieldAnnoFilter.setBounds(528, 146, 77, 20);
		// Pressing Enter in the year filter field runs the same search as the Cerca button.
		this.textFieldAnnoFilter.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				doCerca();
				
			}
		});
		panelForm.add(textFieldAnnoFilter);
		
		JLabel lblImpostaFiltri = new JLabel();
		lblImpostaFiltri.setText(labels.getLabel(stringTable[19]));
		lblImpostaFiltri.setHorizontalAlignment(SwingConstants.RIGHT);
		lblImpostaFiltri.setBounds(390, 146, 132, 20);
		panelForm.add(lblImpostaFiltri);
		
		JButton jButtonCerca = new JButton();
		
		Image imgCerca = new ImageIcon(getClass().getResource(stringTable[20]))
				.getImage().getScaledInstance(14, 14, Image.SCALE_SMOOTH);
				
		jButtonCerca.setIcon(new ImageIcon(imgCerca));
		jButtonCerca.setText(labels.getLabel(stringTable[21]));
		jButtonCerca.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				doCerca();
			}
		});
		jButtonCerca.setBounds(616, 145, 116, 23);
		panelForm.add(jButtonCerca);
		
		JSeparator separator = new JSeparator();
		separator.setForeground(Color.LIGHT_GRAY);
		// The very large width makes the separator span the form whatever the window size, since
		// the null layout never resizes it.
		separator.setBounds(0, 138, 99999, 2);
		panelForm.add(separator);
		
		this.textFieldRataMensile = new JFormattedTextField(UtilityData.getMyDecimalFormat());
		// The monthly rate, the paid total and the annual quota fields are read-only; they are
		// filled only by refreshPanelPagamentiFor and refreshTable.
		this.textFieldRataMensile.setEditable(false);
		this.textFieldRataMensile.setBackground(SystemColor.control);
		this.textFieldRataMensile.setBounds(1022, 35, 104, 20);
		panelForm.add(this.textFieldRataMensile);
		
		JLabel lblRataMensile = new JLabel();
		lblRataMensile.setText(labels.getLabel(stringTable[22]));
		lblRataMensile.setHorizontalAlignment(SwingConstants.RIGHT);
		lblRataMensile.setBounds(763, 35, 256, 20);
		panelForm.add(lblRataMensile);
		
		this.textFieldImportoTotale = new JFormattedTextField(UtilityData.getMyDecimalFormat());
		this.textFieldImportoTotale.setEditable(false);
		this.textFieldImportoTotale.setBackground(SystemColor.control);
		this.textFieldImportoTotale.setBounds(937, 146, 69, 20);
		panelForm.add(this.textFieldImportoTotale);
		
		JLabel lblImportoTotale = new JLabel();
		lblImportoTotale.setText(labels.getLabel(stringTable[23]));
		lblImportoTotale.setHorizontalAlignment(SwingConstants.RIGHT);
		lblImportoTotale.setBounds(742, 146, 194, 20);
		panelForm.add(lblImportoTotale);
		
		JLabel lblPagamentoTipo = new JLabel();
		lblPagamentoTipo.setText(labels.getLabel(stringTable[24]));
		lblPagamentoTipo.setHorizontalAlignment(SwingConstants.RIGHT);
		lblPagamentoTipo.setBounds(763, 60, 256, 20);
		panelForm.add(lblPagamentoTipo);
		
		this.cbxPagamentoTipo = new JComboBox<MyComboItemString>();
		// Each item pairs a stored code with its translated caption; the codes here are what
		// doSalva saves as pagamentoTipo.
		this.cbxPagamentoTipo.addItem(new MyComboItemString(stringTable[25], labels.getLabel(stringTable[26])));
		this.cbxPagamentoTipo.addItem(new MyComboItemString(stringTable[27], labels.getLabel(stringTable[28])));
		this.cbxPagamentoTipo.setBounds(1022, 60, 230, 20);
		panelForm.add(this.cbxPagamentoTipo);
		
		this.textFieldCanoneAnnuo = new JFormattedTextField(UtilityData.getMyDecimalFormat());
		this.textFieldCanoneAnnuo.setEditable(false);
		this.textFieldCanoneAnnuo.setBackground(SystemColor.control);
		this.textFieldCanoneAnnuo.setBounds(1183, 146, 69, 20);
		panelForm.add(this.textFieldCanoneAnnuo);
		
		JLabel lblCanoneAnnuo = new JLabel();
		lblCanoneAnnuo.setText(labels.getLabel(stringTable[29]));
		lblCanoneAnnuo.setHorizontalAlignment(SwingConstants.RIGHT);
		lblCanoneAnnuo.setBounds(1010, 146, 172, 20);
		panelForm.add(lblCanoneAnnuo);
		
		ImageIcon iiDodici = new ImageIcon(getClass().getResource(stringTable[30]));
		Image imgDodici = iiDodici.getImage();
		Image imgResizedDodici = imgDodici.getScaledInstance(14, 14, Image.SCALE_SMOOTH);
		
		JButton jButtonDodiciMesi = new JButton();
		jButtonDodiciMesi.setIcon(new ImageIcon(imgResizedDodici));
		jButtonDodiciMesi.setText(labels.getLabel(stringTable[31]));
		jButtonDodiciMesi.setBounds(616, 110, 116, 23);
		jButtonDodiciMesi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doInsert12Mesi();
			}
		});
		panelForm.add(jButtonDodiciMesi);
		
		JLabel lblAmministratore = new JLabel();
		lblAmministratore.setText(labels.getLabel(stringTable[32]));
		lblAmministratore.setHorizontalAlignment(SwingConstants.RIGHT);
		lblAmministratore.setBounds(2, 146, 149, 20);
		panelForm.add(lblAmministratore);
		
		this.lblAmministratoreNome.setHorizontalAlignment(SwingConstants.LEFT);
		this.lblAmministratoreNome.setForeground(new Color(255, 128, 64));
		// stringTable[33] is a font family name, used bold at 15 points for the administrator's
		// name.
		this.lblAmministratoreNome.setFont(new Font(stringTable[33], Font.BOLD, 15));
		this.lblAmministratoreNome.setBounds(154, 146, 324, 20);
		panelForm.add(lblAmministratoreNome);
		
		add(contentPanel, stringTable[34]);
	}
	
	/**
	 * Clears the form for a new payment; the event parameter is not read, which is why
	 * refreshPanelPagamentiFor can pass null.
	 */
	private void doNuovo(ActionEvent e) {
		this.rowSelected = null;
		// A new record has no stored row yet, so deletion is disabled until a row is clicked or
		// chosen again.
		this.jButtonElimina.setEnabled(false);
		
		this.textFieldCondoProgrPaga.setValue(-1);
		// The combos are set with new items built from stringTable codes, so which entry ends up
		// selected depends on how MyComboItemString compares items.
		this.cbxModalita.setSelectedItem(new MyComboItemString(stringTable[80], stringTable[81]));
		this.txtFieldDataPagamento.getModel().setValue(null);
		this.textFieldAnno.setText(stringTable[82]);
		this.cbxMese.setSelectedItem(new MyComboItemString(stringTable[83], stringTable[84]));
		this.textFieldImporto.setValue(0);
		this.cbxPagamentoTipo.setSelectedItem(new MyComboItemString(stringTable[85], stringTable[86]));
		this.textFieldNote.setText(stringTable[87]);
	
	}
	
	/**
	 * Deletes every selected row after two confirmations, then reloads the table and clears the
	 * form; it returns without any message when no row is selected or either dialog is declined.
	 */
	private void doElimina(ActionEvent e) {
		String message, messageTmp;
	    try {
	        int[] selectedRows = this.jTable1.getSelectedRows();
	        if (selectedRows.length == 0)
	            return;
	        message = labels.getLabel(stringTable[102]);
	        
	        // With more than one row the plural message is formatted with the count, for example 3
	        // selected rows fill the placeholder with 3.
	        if (selectedRows.length > 1) {
	            messageTmp = labels.getLabel(stringTable[103]);
	            message = String.format(messageTmp, selectedRows.length);
	        }
	        
	        int returnValue1 = JOptionPane.showConfirmDialog(this, message, labels.getLabel(stringTable[104]), JOptionPane.YES_NO_OPTION);
	        
	        if (returnValue1 != JOptionPane.YES_OPTION)
	            return;
	        
	        int returnValue2 = JOptionPane.showConfirmDialog(this, labels.getLabel(stringTable[105]), labels.getLabel(stringTable[106]), JOptionPane.YES_NO_OPTION);
	        
	        if (returnValue2 != JOptionPane.YES_OPTION)
	            return;
	        
	        // Rows are deleted one at a time through deleteRow, and the table is not refreshed
	        // until the loop ends, so the selected view indices stay valid for every pass.
	        for (int i = 0; i < selectedRows.length; i++) {
	            deleteRow(selectedRows[i]);
	        }
	        
	        // An exception from any deleteRow skips this refresh and the success toast; rows
	        // deleted before it stay deleted, and the warning dialog is shown.
	        refreshTable();
	        doNuovo(e);
	        
	        message = labels.getLabel(stringTable[107]);
	        messageTmp = labels.getLabel(stringTable[108]);
	        new Toast.ToastSuccessful(message, messageTmp, stringTable[109], Toast.SHORT_DELAY);
	        
	    } catch (Exception ex) {
	        JOptionPane.showMessageDialog(this, labels.getLabel(stringTable[110]), labels.getLabel(stringTable[111]), JOptionPane.WARNING_MESSAGE);
	        LOGGER.log(Level.ERROR, ex.getMessage(), ex);
	    }
	}
	
	/**
	 * Creates twelve ordinary payment rows, one per month, for a year the user enters, after
	 * checking the year and asking for confirmation.
	 */
	protected void doInsert12Mesi() {

		try {
			
			if (condominioSelected == null) {
				String message = labels.getLabel(stringTable[35]);
				String messageTmp = String.format(message, labels.getLabel(stringTable[36]));
		
				JOptionPane.showMessageDialog(this, messageTmp, this.labels.getLabel(stringTable[37]),
						JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			String inputValue = (String) JOptionPane.showInputDialog(this, labels.getLabel(stringTable[38]),
					labels.getLabel(stringTable[39]), JOptionPane.PLAIN_MESSAGE, null, null,
					String.valueOf((UtilityData.getAnnoCorrente())));
			// Cancelling the input dialog gives null and an empty entry gives an empty string;
			// both end the action with no database call.
			if (inputValue == null || inputValue.isEmpty())
				return;
			String message, messageTmp;
			// The entered year is wrapped in a throwaway text field so the same
			// passCheckTextFieldAnno check as the form can be reused.
			JTextField txtFieldAnno = new JTextField(inputValue);
			if (!UtilityData.passCheckTextFieldAnno(labels, this, txtFieldAnno)) {
				return;
			}
			message = labels.getLabel(stringTable[40]);
			messageTmp = String.format(message, txtFieldAnno.getText());
			int chooseOption = JOptionPane.showConfirmDialog(this, messageTmp, labels.getLabel(stringTable[41]),
					JOptionPane.YES_NO_OPTION);
			if (chooseOption != JOptionPane.YES_OPTION)
				return;
			
			// Each month is inserted on its own, so a failure partway leaves the earlier months in
			// the database and goes straight to the catch block, skipping the refresh.
			for(int i = 0; i < 12; i++) {
				CondominioPagamenti cp = new CondominioPagamenti();
				cp.setIdImmobile(condominioSelected.getIdImmobile());
				cp.setCondoProgr(condominioSelected.getCondoProgr());
				cp.setPagamentoAnno(txtFieldAnno.getText());
				// getItemAt(i+1) skips the combo's first entry, so i from 0 to 11 takes items 1 to
				// 12; the month combo must therefore hold at least 13 items.
				cp.setPagamentoMese(cbxMese.getItemAt(i+1).getCode());
				// Only immobile, condominium, year, month and type are set; date, amount, mode and
				// note keep whatever a fresh CondominioPagamenti holds.
				cp.setPagamentoTipo(stringTable[42]);
				this.myDBManager.insert(cp);
			}
			
			// The filter is moved to the entered year so that the refresh shows the rows just
			// created.
			setAnnoFilter(inputValue);
			refreshTable();
			message = labels.getLabel(stringTable[43]);
			messageTmp = labels.getLabel(stringTable[44]);
			
			new Toast.ToastSuccessful(message, messageTmp, stringTable[45], Toast.SHORT_DELAY);
		} catch (Exception e) {
			// An exception whose message contains the code in stringTable[46] gets the message for
			// payments already present; every other failure gets the generic save-error message.
			if (e.getMessage() != null
					&& e.getMessage().indexOf(stringTable[46]) >= 0) {
				JOptionPane.showMessageDialog(this, labels.getLabel(stringTable[47]),
						labels.getLabel(stringTable[48]), JOptionPane.WARNING_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(this, labels.getLabel(stringTable[49]),
						labels.getLabel(stringTable[50]), JOptionPane.WARNING_MESSAGE);
			}
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
	}
	
	/**
	 * An empty filter skips the year check and is passed to the query as is; a non-empty one must
	 * pass passCheckTextFieldAnno or nothing is reloaded.
	 */
	protected void doCerca() {
		if (this.textFieldAnnoFilter.getText() != null && !this.textFieldAnnoFilter.getText().isEmpty()) {
			if (!UtilityData.passCheckTextFieldAnno(this.labels, this, this.textFieldAnnoFilter)) {
				return;
			}
		}
		refreshTable();
	}

	protected void doAnnulla() {
		refreshForm();
	}

	/**
	 * Saves the form as one payment of the selected condominium, after validateForm; the key field
	 * decides whether it is a new row or a change to an existing one.
	 */
	protected void doSalva(ActionEvent e) {
		String message, messageTmp;
		
		try {
			if(condominioSelected != null) {
				if (!validateForm()) {
					JOptionPane.showMessageDialog(this, labels.getLabel(stringTable[91]), labels.getLabel(stringTable[92]), JOptionPane.WARNING_MESSAGE);
					return;
				}
				CondominioPagamenti row = new CondominioPagamenti();
				row.setIdImmobile(condominioSelected.getIdImmobile());
				row.setCondoProgr(condominioSelected.getCondoProgr());
				// The key comes from the hidden field, not from rowSelected, so doNuovo's -1
				// reaches the row and the choice below.
				row.setCondoProgrPaga(UtilityData.getLongValue(textFieldCondoProgrPaga));
				row.setPagamentoData(UtilityData.getDateValue(txtFieldDataPagamento));
				row.setPagamentoModalita(((MyComboItemString)this.cbxModalita.getSelectedItem()).getCode());
				row.setPagamentoAnno(this.textFieldAnno.getText());
				row.setPagamentoMese(((MyComboItemString)this.cbxMese.getSelectedItem()).getCode());
				row.setPagamentoImporto(UtilityData.getDoubleValue(textFieldImporto));
				row.setPagamentoTipo(((MyComboItemString)this.cbxPagamentoTipo.getSelectedItem()).getCode());
				row.setNote(this.textFieldNote.getText());
				
				// -1L is the value doNuovo places in the key field; any other key, as set by
				// refreshForm from a loaded row, is treated as an update of that row.
				if(UtilityData.getLongValue(textFieldCondoProgrPaga) == -1L) {
					this.myDBManager.insert(row);
				}
				else {
					this.myDBManager.update(row);
				}
				refreshTable();
				// After a save the form is cleared for a new entry, so rowSelected becomes null
				// and Elimina is disabled.
				this.doNuovo(e);
				
				message = labels.getLabel(stringTable[88]);
				messageTmp = labels.getLabel(stringTable[89]);
				new Toast.ToastSuccessful(message, messageTmp, stringTable[90], Toast.SHORT_DELAY);
			}
			else {
				message = labels.getLabel(stringTable[93]);
				messageTmp = String.format(message, labels.getLabel(stringTable[94]));
				JOptionPane.showMessageDialog(
						this,
						messageTmp,
						labels.getLabel(stringTable[95]),
						JOptionPane.WARNING_MESSAGE);
			}
		}
		catch(Exception ex) {
			
			// As in doInsert12Mesi, a message containing the code in stringTable[96] gets the
			// duplicate-data message, and any other exception the generic save error.
			if (ex.getMessage() != null && ex.getMessage().indexOf(stringTable[96]) >= 0) {
				JOptionPane.showMessageDialog(this, labels.getLabel(stringTable[97]),
						labels.getLabel(stringTable[98]), JOptionPane.WARNING_MESSAGE);
	
			} else {
				JOptionPane.showMessageDialog(this, labels.getLabel(stringTable[99]),
						labels.getLabel(stringTable[100]), JOptionPane.WARNING_MESSAGE);
			}
			LOGGER.log(Level.ERROR, ex.getMessage(), ex);
		}
	}

	/**
	 * Elimina is enabled before the row is read, even when rowAtPoint returns -1 for a point
	 * outside every row; doSelectRow then fails into its own catch and shows its error.
	 */
	private void jTable1MouseClicked(MouseEvent evt) {
		this.jButtonElimina.setEnabled(true);
		int row = this.jTable1.rowAtPoint(evt.getPoint());
		doSelectRow(row);
		refreshForm();
	}

	/**
	 * Installs a new empty model with 13 columns whose order must match the arrays built in
	 * refreshTable, the casts in doSelectRow and the column indices 0, 1, 3 and 4 read by
	 * getIndexOf.
	 */
	public final void setUpJTableModel() {
		this.defaultTableModel = new DefaultTableModel();
		this.jTable1.setModel(this.defaultTableModel);
		this.jTable1.setDefaultRenderer(Object.class, new MyTableRenderer());
		this.jTable1.getTableHeader().setReorderingAllowed(false);

		this.defaultTableModel.addColumn(labels.getLabel(stringTable[51]));
		this.defaultTableModel.addColumn(labels.getLabel(stringTable[52]));
		this.defaultTableModel.addColumn(labels.getLabel(stringTable[53]));
		this.defaultTableModel.addColumn(labels.getLabel(stringTable[54]));
		this.defaultTableModel.addColumn(labels.getLabel(stringTable[55]));
		this.defaultTableModel.addColumn(labels.getLabel(stringTable[56]));
		this.defaultTableModel.addColumn(labels.getLabel(stringTable[57]));
		this.defaultTableModel.addColumn(labels.getLabel(stringTable[58]));
		this.defaultTableModel.addColumn(labels.getLabel(stringTable[59]));
		this.defaultTableModel.addColumn(labels.getLabel(stringTable[60]));
		this.defaultTableModel.addColumn(labels.getLabel(stringTable[61]));
		this.defaultTableModel.addColumn(labels.getLabel(stringTable[62]));
		this.defaultTableModel.addColumn(labels.getLabel(stringTable[63]));
		
		// The six hidden columns are looked up by header text, so each key must be the same as the
		// one used when the column was added, as stringTable[64] to stringTable[69] repeat
		// stringTable[51], [52], [53], [55], [59] and [61].
		UtilityComponent.hideColumn(this.jTable1, labels.getLabel(stringTable[64])); // id immobile
		UtilityComponent.hideColumn(this.jTable1, labels.getLabel(stringTable[65])); // id condominio
		UtilityComponent.hideColumn(this.jTable1, labels.getLabel(stringTable[66])); // id condominio pagamento
		UtilityComponent.hideColumn(this.jTable1, labels.getLabel(stringTable[67])); // id pagamento mese
		UtilityComponent.hideColumn(this.jTable1, labels.getLabel(stringTable[68])); // id pagamento modalita
		UtilityComponent.hideColumn(this.jTable1, labels.getLabel(stringTable[69])); // id pagamento tipo
		
		refreshTable();
	}

	/**
	 * Reloads the table for the selected condominium and the text in the year filter and
	 * recomputes the paid total; with no condominium the table is just emptied.
	 */
	private void refreshTable() {
		try {
			this.defaultTableModel = (DefaultTableModel) this.jTable1.getModel();
			// The data vector is cleared directly, which the model does not announce, so
			// fireTableDataChanged must follow for the view to drop the old rows.
			this.defaultTableModel.getDataVector().clear();
			this.defaultTableModel.fireTableDataChanged();
			if (this.condominioSelected != null) {
				ArrayList<CondominioPagamenti> list = this.myDBManager.select(this.condominioSelected.getIdImmobile(),
						this.condominioSelected.getCondoProgr(), this.textFieldAnnoFilter.getText());
				double importoTotale = 0.0;
				CondominioPagamenti row = null;
				// Amounts are summed while the rows are added, for example three payments of
				// 100.0, 50.5 and 0.0 give a total of 150.5.
				for (int i = 0; i < list.size(); i++) {
					row = list.get(i);
					importoTotale += row.getPagamentoImporto();
					this.defaultTableModel.addRow(new Object[] {
							row.getIdImmobile(),
							row.getCondoProgr(),
							row.getCondoProgrPaga(),
							row.getPagamentoAnno(),
							row.getPagamentoMese(),
							labels.getLabel(stringTable[70] + row.getPagamentoMese()),
							row.getPagamentoData(),
							row.getPagamentoImporto(),
							row.getPagamentoModalita(),
							labels.getLabel(stringTable[71] + row.getPagamentoModalita()),
							row.getPagamentoTipo(),
							labels.getLabel(stringTable[72] + row.getPagamentoTipo()),
							row.getNote()
					});
				}
				// The total field is written only when a condominium is selected, so with none it
				// keeps its previous value.
				this.textFieldImportoTotale.setValue(importoTotale);
			}
			this.defaultTableModel.fireTableDataChanged();
		} catch (Exception e) {
			// A failing query leaves the table empty, because it was cleared before the select,
			// and shows the loading-error message.
			JOptionPane.showMessageDialog(this, labels.getLabel(stringTable[73]),
					labels.getLabel(stringTable[74]), JOptionPane.WARNING_MESSAGE);
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
	}

	/**
	 * Rebuilds rowSelected from the given view row by reading the 13 columns in order with
	 * posField and casting each to the type refreshTable stored there.
	 */
	private void doSelectRow(int row) {
		try {
			this.rowSelected = new CondominioPagamenti();
			int posField = 0;
			// The casts fail if a column holds a different type, for example if the manager
			// returns an Integer where a Long is expected.
			this.rowSelected.setIdImmobile((Long) this.jTable1.getValueAt(row, posField++));
			this.rowSelected.setCondoProgr((Long) this.jTable1.getValueAt(row, posField++));
			this.rowSelected.setCondoProgrPaga((Long) this.jTable1.getValueAt(row, posField++));
			this.rowSelected.setPagamentoAnno((String) this.jTable1.getValueAt(row, posField++));
			this.rowSelected.setPagamentoMese((String) this.jTable1.getValueAt(row, posField++));
			this.rowSelected.setPagamentoMeseDescr((String) this.jTable1.getValueAt(row, posField++));
			this.rowSelected.setPagamentoData((Date) this.jTable1.getValueAt(row, posField++));
			this.rowSelected.setPagamentoImporto((Double) this.jTable1.getValueAt(row, posField++));
			this.rowSelected.setPagamentoModalita((String) this.jTable1.getValueAt(row, posField++));
			this.rowSelected.setPagamentoModalitaDescr((String) this.jTable1.getValueAt(row, posField++));
			this.rowSelected.setPagamentoTipo((String) this.jTable1.getValueAt(row, posField++));
			this.rowSelected.setPagamentoTipoDescr((String) this.jTable1.getValueAt(row, posField++));
			this.rowSelected.setNote((String) this.jTable1.getValueAt(row, posField++));
			
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, labels.getLabel(stringTable[75]),
					labels.getLabel(stringTable[76]), JOptionPane.WARNING_MESSAGE);
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
	}
	
	/**
	 * Reuses doSelectRow to turn a table row back into a CondominioPagamenti, then deletes that
	 * object; a SQLException goes up to doElimina.
	 */
	private void deleteRow(int idRow) throws SQLException {
		this.doSelectRow(idRow);
		this.myDBManager.delete(this.rowSelected);
	}
	
	/**
	 * Switches the panel to a condominium: fills the rate, the annual quota and the administrator
	 * name, reloads the table, then loads its first row into the form or clears the form when the
	 * year has no payments.
	 */
	public void refreshPanelPagamentiFor(Condominio c) {
		this.condominioSelected = c;
		this.textFieldRataMensile.setValue(c.getQuotaCondOrdinaria());
		// The annual quota is twelve times the ordinary monthly quota, for example 80.0 a month
		// shows 960.0.
		this.textFieldCanoneAnnuo.setValue(c.getQuotaCondOrdinaria() * 12);
		this.lblAmministratoreNome.setText(c.getAmmNominativo());
		refreshTable();
		if(this.jTable1.getModel().getRowCount() > 0) {
			this.jTable1.setRowSelectionInterval(0, 0);
			this.jButtonElimina.setEnabled(true);
			// Row 0 is read in view order, the same row that setRowSelectionInterval has just
			// highlighted.
			doSelectRow(0);
			refreshForm();
		}
		else {
			this.doNuovo(null);
		}
	}

	/**
	 * Copies rowSelected into the form fields and clears the field highlights; with rowSelected
	 * null only the highlights change.
	 */
	public void refreshForm() {
		resetHighlightsFields();
		if (this.rowSelected != null) {
			
			this.textFieldCondoProgrPaga.setValue(this.rowSelected.getCondoProgrPaga());
			((UtilDateModel) this.txtFieldDataPagamento.getModel()).setValue(this.rowSelected.getPagamentoData());
			// Combos are set with a new item holding only the stored code and the caption from
			// stringTable, so the shown entry depends on how MyComboItemString matches items.
			this.cbxModalita.setSelectedItem(new MyComboItemString(
					this.rowSelected.getPagamentoModalita(),
					stringTable[77]));
			this.textFieldAnno.setText(this.rowSelected.getPagamentoAnno());
			this.cbxMese.setSelectedItem(new MyComboItemString(
					this.rowSelected.getPagamentoMese(),
					stringTable[78]));
			this.textFieldImporto.setValue(this.rowSelected.getPagamentoImporto());
			this.cbxPagamentoTipo.setSelectedItem(new MyComboItemString(
					this.rowSelected.getPagamentoTipo(),
					stringTable[79]));
			this.textFieldNote.setText(this.rowSelected.getNote());
		}
	}
	
	/**
	 * Only the year field and the month combo are reset, as they are the only fields validateForm
	 * can highlight.
	 */
	private void resetHighlightsFields() {
		UtilityComponent.highlightsField(this.textFieldAnno, false);
		UtilityComponent.highlightsField(this.cbxMese, false);
	}
	
	/**
	 * Checks the year with passCheckTextFieldAnno first, then requires a month whose code is not
	 * null and differs from stringTable[101], highlighting the first failing field.
	 */
	private boolean validateForm() {
		this.resetHighlightsFields();
		if(!UtilityData.passCheckTextFieldAnno(labels, this, this.textFieldAnno)) {
			UtilityComponent.highlightsField(this.textFieldAnno, true);
			return false;
		}
		if(((MyComboItemString)cbxMese.getSelectedItem()).getCode() != null && (!((MyComboItemString)cbxMese.getSelectedItem()).getCode().equals(stringTable[101]))) {
			return true;
		}
		UtilityComponent.highlightsField(this.cbxMese, true);
		return false;
	}
	
	/**
	 * Shows the payment behind a deadline: if its year differs from the filter, the filter is
	 * changed and the table reloaded, then the matching row, if found, is selected and loaded into
	 * the form.
	 */
	public void openDettaglioScadenza(Scadenza s) {
		if(!s.getAnno().equals(this.textFieldAnnoFilter.getText())) {
			this.setAnnoFilter(s.getAnno());
			refreshTable();
		}
		// The search covers only the rows loaded for condominioSelected; this method does not
		// change the selected condominium.
		int index = this.getIndexOf(s);
		if(index >= 0) {
			doSelectRow(index);
			this.jTable1.setRowSelectionInterval(index, index);
			refreshForm();
		}
	}
	
	/**
	 * Returns the view index of the first row whose immobile id, condominium number, year and
	 * month match the deadline, or -1 when none matches.
	 */
	private int getIndexOf(Scadenza s) {
		int row = -1;
		for(int i = 0; i < this.jTable1.getModel().getRowCount(); i++) {
			// The deadline's getCampoCod2 value is compared with the condominium-number column,
			// and year and month are compared as strings against columns 3 and 4.
			if(((Long)this.jTable1.getValueAt(i, 0)).longValue() == s.getIdImmobile()
					&& ((Long)this.jTable1.getValueAt(i, 1)).longValue() == s.getCampoCod2()
					&& ((String)(this.jTable1.getValueAt(i, 3))).equals(s.getAnno())
					&& ((String)(this.jTable1.getValueAt(i, 4))).equals(s.getMese())) {
				return i;
			}
		}
		
		return row;
	}
	
	/**
	 * Only sets the filter text; callers that need the table to match it call refreshTable
	 * themselves.
	 */
	private void setAnnoFilter(String anno) {
		
		this.textFieldAnnoFilter.setText(anno);
	}
	
    private Component getMyComponent() {    
        return this;
    }

	/**
	 * Fills all 112 entries: label keys passed to Labels.getLabel, icon resource paths, layout
	 * constraint names, a font family and the codes stored in combo items.
	 */
	private static void initStringTable() {
		stringTable = new String[112];
		stringTable[0] = "DATA_PAGAMENTO";
		stringTable[1] = "";
		stringTable[2] = "MODALITA_PAGAMENTO";
		stringTable[3] = "ELIMINA";
		stringTable[4] = "ANNO";
		stringTable[5] = " *";
		stringTable[6] = "IMPORTO";
		stringTable[7] = "MESE";
		stringTable[8] = " *";
		stringTable[9] = "NOTE";
		stringTable[10] = "/images/add.png";
		stringTable[11] = "NUOVO";
		stringTable[12] = "/images/save.png";
		stringTable[13] = "SALVA";
		stringTable[14] = "/images/delete.png";
		stringTable[15] = "ELIMINA";
		stringTable[16] = "North";
		stringTable[17] = "/images/undo.png";
		stringTable[18] = "ANNULLA";
		stringTable[19] = "FILTRO_ANNO";
		stringTable[20] = "/images/cerca.png";
		stringTable[21] = "CERCA";
		stringTable[22] = "RATA_MENSILE";
		stringTable[23] = "TOTALE_PAGATO";
		stringTable[24] = "PAGAMENTO_TIPO";
		stringTable[25] = "ORDINARIO";
		stringTable[26] = "PAGAMENTO_TIPO_ORDINARIO";
		stringTable[27] = "STRAORDINARIO";
		stringTable[28] = "PAGAMENTO_TIPO_STRAORDINARIO";
		stringTable[29] = "QUOTA_ANNUA";
		stringTable[30] = "/images/calendar.png";
		stringTable[31] = "INSERISCI_12_MESI";
		stringTable[32] = "AMMINISTRATORE";
		stringTable[33] = "Tahoma";
		stringTable[34] = "Center";
		stringTable[35] = "MSG_SELEZIONARE_PRIMA";
		stringTable[36] = "CONDOMINIO";
		stringTable[37] = "ATTENZIONE";
		stringTable[38] = "MSG_ANNO_12_MESI";
		stringTable[39] = "INSERISCI_12_MESI";
		stringTable[40] = "MSG_CONFERMA_INSERIMENTO_12_MESI";
		stringTable[41] = "CONFERMA";
		stringTable[42] = "ORDINARIO";
		stringTable[43] = "OPERAZIONE_COMPLETATA";
		stringTable[44] = "MSG_INSERIMENTO_12_MESI_OK";
		stringTable[45] = "/images/ok.png";
		stringTable[46] = "23505";
		stringTable[47] = "MSG_PAGAMENTI_GIA_PRESENTI";
		stringTable[48] = "ERRORE";
		stringTable[49] = "MSG_ERRORE_SALVATAGGIO";
		stringTable[50] = "ERRORE";
		stringTable[51] = "ID_IMMOBILE";
		stringTable[52] = "CONDO_PROGR";
		stringTable[53] = "CONDO_PROGR_PAGA";
		stringTable[54] = "ANNO";
		stringTable[55] = "COD_MESE";
		stringTable[56] = "MESE";
		stringTable[57] = "DATA_PAGAMENTO";
		stringTable[58] = "IMPORTO";
		stringTable[59] = "COD_MODALITA_PAGAMENTO";
		stringTable[60] = "MODALITA_PAGAMENTO";
		stringTable[61] = "COD_PAGAMENTO_TIPO";
		stringTable[62] = "PAGAMENTO_TIPO";
		stringTable[63] = "NOTE";
		stringTable[64] = "ID_IMMOBILE";
		stringTable[65] = "CONDO_PROGR";
		stringTable[66] = "CONDO_PROGR_PAGA";
		stringTable[67] = "COD_MESE";
		stringTable[68] = "COD_MODALITA_PAGAMENTO";
		stringTable[69] = "COD_PAGAMENTO_TIPO";
		stringTable[70] = "MESE_";
		stringTable[71] = "MODALITA_PAGAMENTO_";
		stringTable[72] = "PAGAMENTO_TIPO_";
		stringTable[73] = "MSG_ERRORE_CARICAMENTO_DATI";
		stringTable[74] = "ERRORE";
		stringTable[75] = "MSG_ERRORE_SELEZIONE_RIGA";
		stringTable[76] = "ERRORE";
		stringTable[77] = "";
		stringTable[78] = "";
		stringTable[79] = "";
		stringTable[80] = "";
		stringTable[81] = "";
		stringTable[82] = "";
		stringTable[83] = "";
		stringTable[84] = "";
		stringTable[85] = "ORDINARIO";
		stringTable[86] = "";
		stringTable[87] = "";
		stringTable[88] = "OPERAZIONE_COMPLETATA";
		stringTable[89] = "MSG_SALVATAGGIO_OK";
		stringTable[90] = "/images/ok.png";
		stringTable[91] = "MSG_CAMPI_OBBLIGATORI";
		stringTable[92] = "ATTENZIONE";
		stringTable[93] = "MSG_SELEZIONARE_PRIMA";
		stringTable[94] = "CONDOMINIO";
		stringTable[95] = "ATTENZIONE";
		stringTable[96] = "23505";
		stringTable[97] = "MSG_DATI_DUPLICATI";
		stringTable[98] = "ERRORE";
		stringTable[99] = "MSG_ERRORE_SALVATAGGIO";
		stringTable[100] = "ERRORE";
		stringTable[101] = "";
		stringTable[102] = "MSG_CONFERMA_ELIMINAZIONE";
		stringTable[103] = "MSG_CONFERMA_ELIMINAZIONE_RIGHE";
		stringTable[104] = "CONFERMA";
		stringTable[105] = "MSG_CONFERMA_ELIMINAZIONE_DEFINITIVA";
		stringTable[106] = "ATTENZIONE";
		stringTable[107] = "OPERAZIONE_COMPLETATA";
		stringTable[108] = "MSG_ELIMINAZIONE_OK";
		stringTable[109] = "/images/ok.png";
		stringTable[110] = "MSG_ERRORE_ELIMINAZIONE";
		stringTable[111] = "ERRORE";
	}

	// Base64 decode, then XOR every char with the key chars in turn
	private static String xorDecode(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray()) {
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}

	// Decrypts with a key made from the digest of the given key text
	private static String digestCipherDecode(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// DES decryption with the first 8 bytes of the key text's digest
	private static String desDecode(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
