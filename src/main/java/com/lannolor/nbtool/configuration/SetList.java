/*
 * Keeps a named list of Set objects and stores them in an XML file, each set with its name, its
 * expression and the names of its groups. Reading rebuilds each set from groups found by name in
 * referenceSet, evaluates its expression, and then adds the set's result group to referenceSet.
 * Because of that order, a set read later in the file can refer by name to the result of a set
 * read earlier. Those result groups carry the groupset prefix, so Set.marshal leaves them out when
 * referenceSet itself is written.
 */
package com.lannolor.nbtool.configuration;

import com.lannolor.gui.model.ArrayListModel;
import com.lannolor.gui.model.Searchable;
import com.lannolor.xml.JdomHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

public class SetList extends ArrayListModel<Set> implements Searchable<SetList> {

    private static Logger log = Logger.getLogger(SetList.class);
    private String name;
    /**
     * Passed to each Set built by unmarshal as the source of its ! complements.
     */
    private Group referenceGroup;
    private Set referenceSet;

    public SetList(String name, Set referenceSet, Group referenceGroup) {
        this.name = name;
        this.referenceGroup = referenceGroup;
        this.referenceSet = referenceSet;
    }

    public String getName() {
        return name;
    }

    /**
     * Affects only sets that unmarshal creates afterwards; sets already in the list keep their own
     * reference group.
     */
    public void setReferenceGroup(Group referenceGroup) {
        this.referenceGroup = referenceGroup;
    }

    public void marshal(File xmlFile) {
        log.debug("Saving SetList, name: " + name + " to " + xmlFile.getAbsolutePath());
        if (xmlFile.exists() == false) {
            log.debug("File " + xmlFile.getAbsolutePath() + " does not exist, making parent dirs");
            xmlFile.getParentFile().mkdirs();
        }
        Element root = new Element("sets");
        Document doc = new Document(root);

        for (Set set : this) {
            Element setElement = new Element("set");
            setElement.setAttribute("name", set.getName());
            // Stores the expression text as entered, not its result; the group elements written
            // below supply the names it refers to.
            setElement.setAttribute("expresion", set.getExpresion());
            log.trace("adding xml element: [set], name: " + set.getName());
            root.addContent(setElement);

            for (Group group : set) {
                Element groupElement = new Element("group");
                groupElement.setAttribute("name", group.getName());
                log.trace("\tadding xml element: group, name: " + group.getName());
                setElement.addContent(groupElement);
            }
        }
        JdomHelper.saveDocument(doc, xmlFile);
    }

    public void unmarshal(File xmlFile) {
        log.debug("Reading SetList, name: " + name + " from " + xmlFile.getAbsolutePath());
        if (xmlFile.exists() == false) {
            log.debug("File " + xmlFile.getAbsolutePath() + " does not exist");
            return;
        }

        Document doc;
        try {
            doc = JdomHelper.readDocument(xmlFile);
            List<Element> setElements = JdomHelper.selectElementsNodes(doc, "/sets/set");

            for (Element setElement : setElements) {
                String setName = setElement.getAttributeValue("name");
                Set set = new Set(setName, referenceGroup);
                log.trace("reading set element, name: " + set);
                List<Element> groupElements = JdomHelper.selectElementsNodes(setElement, "group");

                for (Element element : groupElements) {
                    String groupName = element.getAttributeValue("name");

                    log.trace("\treading group element, name: " + groupName);
                    // Unknown names are logged and skipped; an expression naming such a group then
                    // fails to evaluate.
                    Group group = referenceSet.findByName(groupName);
                    if (group != null) {
                        set.add(group);
                    } else {
                        log.warn("Group " + groupName + " NOT FOUND in reference SET for reading set: " + set.getName());
                    }
                }
                // Evaluated only after all groups are added, since evaluation looks names up among
                // the set's groups; a missing expresion attribute gives null, and the evaluation
                // then returns false.
                set.setExpresion(setElement.getAttributeValue("expresion"));
                add(set);
                // Publishing the result group lets sets read later in the file use this set's name
                // as an operand.
                referenceSet.add(set.getResult());
            }
        } catch (JDOMException ex) {
            log.error("Exception reading SetList " + ex);
        } catch (IOException ex) {
            log.error("Exception reading SetList " + ex);
        }

    }

    /**
     * Zwraca stringa u wykozystaniem którego wykonywana jest operacja
     * wyszukiwania i filtrowania listy.
     */
    public String toFindNameString() {
        return this.name;
    }

    public int compareTo(SetList o) {
        return this.name.compareTo(o.getName());
    }
}
