/*
 * Keeps an ordered list of midlets that backs a four-column Swing table and can be saved to or
 * loaded from XML. marshal writes one midlet element per entry, with number, name, icon and class
 * children. unmarshal reads those elements back through the four-string Midlet constructor,
 * appends them and sorts. Lists are identified by name: search, ordering, equality and hashing all
 * use the name, not the contents.
 */
package com.lannolor.nbtool.configuration.midlet;

import com.lannolor.gui.model.ArrayListTableModel;
import com.lannolor.gui.model.Searchable;
import com.lannolor.nbtool.gui.MainPanel;
import com.lannolor.xml.JdomHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * 
 * Table model of named midlets
 * 
 * Eg. :
MIDlet-1: HelloMIDlet,/icon.png,hello.HelloMIDlet
MIDlet-2: HelloForm,/hello-32x32.png,hello.HelloForm
MIDlet-3: AppState,/flow-16x16.bak.png,hello.AppState
MIDlet-4: InitApp,/hello.png,hello.InitApp
MIDlet-5: ShowStateForm,/hello.png,hello.ShowStateForm
 */
public class Midlets extends ArrayListTableModel<Midlet> implements Searchable<Midlets> {

    public static final String COLUMN_MIDLET = "Midlet";
    public static final String COLUMN_NAME = "Name";
    public static final String COLUMN_ICON = "Icon";
    public static final String COLUMN_CLASS = "Class";
    private static Logger log = Logger.getLogger(MainPanel.class);
    /**
     * Protected so that the property subclass can rename the list; it also appears in log
     * messages.
     */
    protected String name;

    public Midlets(String name) {
        super();
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Writes itself to XML file, eg.:
     * 
     * <midlets><midlet><number>MIDlet-5</number><name>ShowForm</name><icon>/icon.png</icon><class>hello.ShowStateForm</class></midlet></midlets>
     * 
     * @param xmlFile
     *            - file to write to
     * @param top
     *            - name of the root element
     */
    public void marshal(File xmlFile, String top) {
        log.debug("Saving Midlets, name: " + name + " to " + xmlFile.getAbsolutePath());
        // top becomes the root element name, and the same name must be passed to unmarshal,
        // because unmarshal builds its selection path from it.
        Element root = new Element(top);
        Document doc = new Document(root);
        for (Midlet midlet : this) {
            Element midletElement = new Element("midlet");

            Element numberElement = new Element("number");
            numberElement.setText(midlet.getMidletNumber());
            midletElement.addContent(numberElement);

            Element nameElement = new Element("name");
            nameElement.setText(midlet.getMidletName());
            midletElement.addContent(nameElement);

            Element iconElement = new Element("icon");
            iconElement.setText(midlet.getMidletIcon());
            midletElement.addContent(iconElement);

            Element classElement = new Element("class");
            classElement.setText(midlet.getMidletClass());
            midletElement.addContent(classElement);
            root.addContent(midletElement);
            log.trace("saving midlet: " + midlet);
        }
        JdomHelper.saveDocument(doc, xmlFile);
    }

    /**
     * Reads Midlet collection from xml file.
     * 
     * @param xmlFile
     *            - file to read midlets from.
     * @param top
     *            - name of the root element
     */
    @SuppressWarnings("unchecked")
    public void unmarshal(File xmlFile, String top) {
        log.debug("Reading Midlets, name: " + name + " from " + xmlFile.getAbsolutePath());
        // A missing file is only logged and reading is still attempted. A JDOMException or
        // IOException from reading or selecting is logged and not rethrown.
        if (!xmlFile.exists()) {
            log.error("File " + xmlFile.getAbsolutePath() + " does not exist");
        }
        try {
            Document doc = JdomHelper.readDocument(xmlFile);
            // Selects with an absolute path, so top "midlets" gives "/midlets/midlet". The
            // elements are appended to the existing entries, which are not cleared first.
            List<Element> midletElements = JdomHelper.selectElementsNodes(doc, "/" + top + "/midlet");
            for (Element midletElement : midletElements) {
                // getChildText returns null for an absent child, and that null passes into the
                // Midlet constructor as a field value.
                String midletNumber = midletElement.getChildText("number");
                String midletName = midletElement.getChildText("name");
                String midletIcon = midletElement.getChildText("icon");
                String midletClass = midletElement.getChildText("class");
                Midlet midlet = new Midlet(midletNumber, midletName, midletIcon, midletClass);
                log.trace("reading midlet: " + midlet);
                add(midlet);
            }
            log.trace("before sort");
            log.trace(this);
            // Sorting runs once, after all elements have been added.
            sort();

        } catch (JDOMException ex) {
            log.error("Exception reading MIdlets " + ex);
        } catch (IOException ex) {
            log.error("Exception reading MIdlets " + ex);
        }

    }

    public int getColumnCount() {
        return 4;
    }

    public String getColumnName(int columnIndex) {

        // Indexes 0 to 3 map to number, name, icon and class, matching getValueAt; any other index
        // yields a placeholder name.
        return (columnIndex == 0) ? COLUMN_MIDLET : (columnIndex == 1) ? COLUMN_NAME : (columnIndex == 2) ? COLUMN_ICON : (columnIndex == 3) ? COLUMN_CLASS : "unknownColumnName";
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // data is the superclass's backing list, and rowIndex must fall within it.
        Midlet m = data.get(rowIndex);
        return (columnIndex == 0) ? m.getMidletNumber() : (columnIndex == 1) ? m.getMidletName() : (columnIndex == 2) ? m.getMidletIcon() : (columnIndex == 3) ? m.getMidletClass() : "unknownValue";

    }

    public String toFindNameString() {
        return name;
    }

    public int compareTo(Midlets o) {
        return name.compareTo(o.getName());
    }

    public static JXTable createJXTable(Midlets model) {
        JXTable table = new JXTable();
        table.setModel(model);
        // Single selection lets at most one midlet row be chosen at a time.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        return table;
    }

    @Override
    public int hashCode() {
        // Because hashing and equality use only the name, two lists with the same name but
        // different midlets are equal, and the name must be non-null.
        return name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && this.getClass().equals(obj.getClass())) {
            Midlets other = (Midlets) obj;
            result = name.equals(other.getName());

        }
        return result;
    }
}
