/*
 * Holds a collection of Group objects together with a boolean expression over their names, and
 * keeps the group it evaluates to in result. Names are combined with ! (complement against
 * referenceGroup), || and &&. Parentheses are resolved innermost first, each pair being replaced
 * by the name of the group it produces, and intermediate groups are kept in helperGroupList so
 * later steps can find them by name. setExpresion stores the text and evaluates it at once, and
 * evaluate refills the same result object in place. User groups are written to and read from an
 * XML file of group and configuration names.
 */
package com.lannolor.nbtool.configuration;

import com.lannolor.gui.model.Filter;
import com.lannolor.gui.model.Searchable;
import com.lannolor.gui.model.SelectorModel;
import com.lannolor.nbtool.config.ApplicationConfig;
import com.lannolor.xml.JdomHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 *
 * Klasa reprezentująca zbiór grup Konfiguracji.
 */
public class Set extends SelectorModel<Group> implements Searchable<Set> {

    private static Logger log = Logger.getLogger(Set.class);
    /**
     * Text last given to setExpresion; evaluate reads it, and it stays null until then.
     */
    private String expresion;
    private String name;
    /**
     * Source of the complement taken by ! and of the configurations that unmarshal resolves by
     * name.
     */
    private Group referenceGroup;
    /**
     * Intermediate groups made while evaluating, looked up by find; cleared at the start of each
     * evaluation and before it returns, so names from an earlier run cannot be resolved.
     */
    private ArrayList<Group> helperGroupList;
    /**
     * Created once per set and afterwards only refilled, so the same object can be handed out, as
     * SetList does by adding it to its reference set.
     */
    private Group result;

    public Set(String name, Group referenceGroup) {
        this.name = name;
        this.referenceGroup = referenceGroup;
        helperGroupList = new ArrayList<Group>();
        result = new Group(name, false, Group.PREFIX_GROUPSET);
    }

    public Set(List<? extends Searchable> data, String name, Group referenceGroup) {
        super((List) data);

        this.name = name;
        this.referenceGroup = referenceGroup;
        helperGroupList = new ArrayList<Group>();
        result = new Group(name, false, Group.PREFIX_GROUPSET);
    }

    /**
     * Zwraca nazwę zbioru.
     *
     * @return Nazwa zbioru grup konfiguracji.
     */
    public String getName() {
        return name;
    }

    public void setReferenceGroup(Group referenceGroup) {
        this.referenceGroup = referenceGroup;
    }

    public Group getReferenceGroup() {
        return this.referenceGroup;
    }

    public boolean setExpresion(String expresion) {
        log.debug("Setting expresion: " + expresion);
        this.expresion = expresion;
        return evaluate();
    }

    public String getExpresion() {
        return expresion;
    }

    /**
     * Joins all group names with ||, so groups a, b and c give a || b || c; the outcome of the
     * evaluation is discarded.
     */
    public void setDefaultExpresion() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getSize(); i++) {
            Group next = getElementAt(i);

            sb.append(next.getName());
            if (i < getSize() - 1) {
                sb.append(" || ");
            }
        }

        this.setExpresion(sb.toString().trim());
    }

    public Group getResult() {
        return result;
    }

    /**
     * Any exception thrown while parsing, such as from an unbalanced parenthesis or an invalid
     * operand, is logged and turns into false instead of propagating.
     */
    public boolean evaluate() {
        try {
            Group resultGroup = validateExpresionImpl(expresion);
            // Cleared only after parsing succeeded, so a failed expression leaves the previous
            // configurations in result.
            result.removeAll();

            if (resultGroup != null) {
                result.setPropertyName(name);
                for (Configuration configuration : resultGroup) {
                    result.add(configuration);
                }

                return true;
            }
        } catch (Exception e) {
            log.warn("Expresion parsing error int Set: " + name + ", expresion: " + expresion + ", exception: " + e);
        }
        return false;
    }

    /**
     * Groups of the set take priority over intermediate groups of the same name; returns null when
     * findByName gives null and no intermediate group matches.
     */
    private Group find(String name) {
        Group resultGroup = findByName(name);
        if (resultGroup == null) {
            for (Group group : helperGroupList) {
                if (group.getName().equals(name) == true) {
                    return group;
                }
            }
        }
        return resultGroup;
    }

    /**
     * Loops on the innermost parenthesised part until none is left, then evaluates the flat
     * remainder. Example: (a || b) && c becomes [a_OR_b] && c, and the final pass returns the
     * group [[a_OR_b]_AND_c].
     */
    private Group validateExpresionImpl(String expresion) {
        Group resultGroup = null;
        helperGroupList.clear();
        StringBuffer exp = new StringBuffer(expresion);

        HashMap<String, Integer> parenthese = findParenthese(exp.toString());
        int parensCount = parenthese.size();
        // findParenthese returns either an empty map or one with both keys, so this condition
        // always holds and the loop ends through the return in the else branch.
        while (parensCount % 2 == 0 || parensCount == 0) {
            if (parensCount != 0) {
                // Innermost parenthesised part is evaluated and replaced by the name of its result group
                StringBuffer exp1 = new StringBuffer(expresion);

                int openParens = parenthese.get("(").intValue();
                int closeParens = parenthese.get(")").intValue();

                // An unmatched parenthesis leaves one index at -1, which makes substring or
                // replace throw, so evaluate reports failure.
                String betwenParentheseExp = exp1.substring(openParens + 1, closeParens);
                String res = validateExpresionHelper(betwenParentheseExp);
                if (res == null) {
                    // a single name in parentheses stands for itself
                    res = betwenParentheseExp.trim();
                }

                exp1.replace(openParens, closeParens + 1, res);
                expresion = exp1.toString();
                parenthese = findParenthese(expresion);
                parensCount = parenthese.size();
            } else {
                String res = validateExpresionHelper(expresion);
                if (res == null) {
                    // With no operator left the expression is a single group name, and copy turns
                    // it into a separate unmodifiable group.
                    resultGroup = find(expresion.trim()).copy();
                } else {
                    // res names an intermediate group, which find can still resolve because
                    // helperGroupList is cleared only after this lookup.
                    resultGroup = find(res);
                }
                helperGroupList.clear();
                return resultGroup;
            }
        }
        helperGroupList.clear();
        return resultGroup;
    }

    /**
     * Rewrites a flat expression step by step and returns the name of the last group it built, or
     * null when the text has no operator. All ! are applied first, each taking the text up to the
     * next operator; then || and && are applied strictly left to right, the whole text before the
     * operator being the left operand. Example: !a || b && c becomes NOT[a] || b && c, then
     * [NOT[a]_OR_b] && c, then [[NOT[a]_OR_b]_AND_c].
     */
    private String validateExpresionHelper(String expresion) {
        String resultExpresion = null;
        StringBuffer expBuffer = new StringBuffer(expresion);
        String tempGroupName = "empty";
        String previousGroupName = "empty";
        int notOperand = expresion.indexOf("!");
        while (notOperand != -1) {
            String arg = new String();
            expBuffer = new StringBuffer(expresion);

            int endIndex = findEndInentifierIndex(expresion, notOperand + 1);
            if (endIndex != -1) {
                arg = expresion.substring(notOperand + 1, endIndex).trim();
            } else {
                endIndex = expresion.length();
                arg = expresion.substring(notOperand + 1).trim();
            }

            // An empty operand, as in !! or a trailing !, is rejected with
            // IllegalArgumentException.
            if (isValidIndentifier(arg) == true) {
                // The complement is drawn from referenceGroup, not from the other groups of the
                // set.
                Group not = (find(arg)).not(referenceGroup);
                helperGroupList.add(not);

                tempGroupName = not.getName();

                expBuffer.replace(notOperand, endIndex, not.getName());
                expresion = expBuffer.toString();
                previousGroupName = tempGroupName;
                notOperand = expresion.indexOf("!");
                resultExpresion = not.getName();
            } else {
                throw new IllegalArgumentException("Nieprawidlowa nazwa grupy: " + arg + ". notOperand in validateExpresionHelper.");
            }
        }

        int orOperand = expresion.indexOf("||");
        int andOperand = expresion.indexOf("&&");

        while (orOperand != -1 || andOperand != -1) {
            int currentOpperand = -1;

            // Whichever of || and && comes first is applied, so neither operator binds tighter
            // than the other.
            if (orOperand != -1 && andOperand != -1) {
                if (orOperand < andOperand) {
                    currentOpperand = orOperand;
                } else {
                    currentOpperand = andOperand;
                }
            } else if (orOperand != -1) {
                currentOpperand = orOperand;
            } else if (andOperand != -1) {
                currentOpperand = andOperand;
            }

            boolean isOrOperand;
            if (currentOpperand == orOperand) {
                isOrOperand = true;
            } else {
                isOrOperand = false;
            }

            if (currentOpperand != -1) {
                expBuffer = new StringBuffer(expresion);
                // Earlier steps have already reduced everything before the operator to one group
                // name, so the whole prefix is the left operand.
                String leftArg = expresion.substring(0, currentOpperand).trim();
                String rightArg = "empty";

                int endIndex = findEndInentifierIndex(expresion, currentOpperand + 2);
                if (endIndex != -1) {
                    rightArg = expresion.substring(currentOpperand + 2, endIndex).trim();
                } else {
                    endIndex = expresion.length();
                    rightArg = expresion.substring(currentOpperand + 2).trim();
                }

                if (isValidIndentifier(leftArg) == true && isValidIndentifier(rightArg) == true) {
                    Group left = find(leftArg);
                    Group right = find(rightArg);

                    Group res;
                    if (isOrOperand) {
                        res = left.or(right);
                    } else {
                        res = left.and(right);
                    }

                    helperGroupList.add(res);

                    // Replacing from index 0 folds the left operand, the operator and the right
                    // operand into the new group's name.
                    expBuffer.replace(0, endIndex, res.getName());
                    expresion = expBuffer.toString();
                    orOperand = expresion.indexOf("||");
                    andOperand = expresion.indexOf("&&");
                    resultExpresion = res.getName();
                } else {
                    throw new IllegalArgumentException("Nieprawidlowa nazwa grupy: " + leftArg + " lub " + rightArg + ". orOperand lub andOperand in validateExpresionHelper.");
                }
            }
        }
        return resultExpresion;
    }

    /**
     * Finds the last opening parenthesis before the first closing one.
     */
    private static HashMap<String, Integer> findParenthese(String expresion) {
        HashMap<String, Integer> result = new HashMap<String, Integer>();

        int lastOpenParensIndex = -1;
        int firstCloseParensIndex = -1;

        // Example: in (a || (b && c)) || d the indexes found are 6 and 13, selecting b && c.
        for (int i = 0; i < expresion.length(); i++) {
            char nextChar = expresion.charAt(i);

            if (nextChar == '(') {
                lastOpenParensIndex = i;
            }

            if (nextChar == ')') {
                firstCloseParensIndex = i;
                break;
            }
        }

        // When only one of the two characters occurs, the other key is stored as -1.
        if (lastOpenParensIndex != -1 || firstCloseParensIndex != -1) {
            result.put("(", lastOpenParensIndex);
            result.put(")", firstCloseParensIndex);
        }

        return result;
    }

    /**
     * Sorting puts the -1 entries first, so the first non-negative entry is the nearest operator.
     * Example: in a || b && c from index 1, the indexes 2, 7 and -1 sort to -1, 2, 7 and the
     * result is 2.
     */
    private int findEndInentifierIndex(String expresion, int fromIndex) {
        int endIndex = -1;
        String[] validEndings = new String[]{"||", "&&", "!"};
        int indexes[] = new int[3];
        for (int i = 0; i < validEndings.length; i++) {
            int index = expresion.indexOf(validEndings[i], fromIndex);
            indexes[i] = index;
        }

        Arrays.sort(indexes);

        for (int i = 0; i < indexes.length; i++) {
            if (indexes[i] != -1) {
                endIndex = indexes[i];
                break;
            }
        }

        return endIndex;
    }

    /**
     * Rejects empty text and text still holding an operator; whether the name exists is checked
     * only later, through find.
     */
    private boolean isValidIndentifier(String identifier) {
        return (identifier.length() > 0 && identifier.indexOf("||") == -1 && identifier.indexOf("&&") == -1 && identifier.indexOf("!") == -1);
    }

    /**
     * Sets are ordered by name alone.
     */
    public int compareTo(Set o) {
        return this.name.compareTo(o.getName());
    }

    public String toString() {
        return name;
    }

    /**
     * Zwraca stringa u wykozystaniem którego wykonywana jest operacja
     * wyszukiwania i filtrowania listy.
     */
    public String toFindNameString() {
        return this.toString();
    }

    /**
     * Only groups with the user prefix are written, so defined groups and derived groupset results
     * are left out; each group becomes a group element holding configuration elements with their
     * names.
     */
    public void marshal(File xmlFile) {
        log.debug("Saving Set, name: " + name + " to " + xmlFile.getAbsolutePath());
        // Parent directories are created only when the file does not exist yet.
        if (xmlFile.exists() == false) {
            log.debug("File " + xmlFile.getAbsolutePath() + " does not exist, making parent dirs");
            xmlFile.getParentFile().mkdirs();
        }

        Element root = new Element("groups");
        Document doc = new Document(root);

        List<Group> userGroups = filter(new Filter<Group>() {

            public boolean accept(Group group) {
                return group.getPrefix().equals(Group.PREFIX_USER);
            }
        });

        for (Group group : userGroups) {
            Element groupElement = new Element("group");
            groupElement.setAttribute("name", group.getName());
            log.trace("adding xml element: [group], name: " + group.getName());
            root.addContent(groupElement);

            for (Configuration configuration : group) {
                Element configurationElement = new Element("configuration");
                configurationElement.setAttribute("name", configuration.getName());
                log.trace("\tadding xml element: configuration, name: " + configuration.getName());
                groupElement.addContent(configurationElement);
            }
        }
        JdomHelper.saveDocument(doc, xmlFile);
    }

    /**
     * Each stored group comes back as a new editable user group whose configuration names are
     * resolved through referenceGroup; names it does not know are dropped with no warning.
     */
    public void unmarshal(File xmlFile) {
        log.debug("Reading Set, name: " + name + " from " + xmlFile.getAbsolutePath());
        // A missing file leaves the set unchanged.
        if (xmlFile.exists() == false) {
            log.debug("File " + xmlFile.getAbsolutePath() + " does not exist");
            return;
        }

        Document doc;
        try {
            doc = JdomHelper.readDocument(xmlFile);
            List<Element> groupElements = JdomHelper.selectElementsNodes(doc, "/groups/group");

            for (Element groupElement : groupElements) {
                String groupName = groupElement.getAttributeValue("name");
                Group group = new Group(groupName);
                log.trace("reading group element, name: " + group);
                List<Element> configurationElements = JdomHelper.selectElementsNodes(groupElement, "configuration");

                for (Element element : configurationElements) {
                    String configurationName = element.getAttributeValue("name");

                    log.trace("\treading configuration element, name: " + configurationName);
                    Configuration referenceConfiguration = referenceGroup.findByName(configurationName);
                    if (referenceConfiguration != null) {
                        log.trace("\tadding configuration element, name: " + configurationName);
                        group.add(referenceConfiguration);
                    }
                }
                add(group);
            }
        } catch (JDOMException ex) {
            log.error("Exception reading Set " + ex);
        } catch (IOException ex) {
            log.error("Exception reading Set " + ex);
        }
    }

    /**
     * Builds a two-group set and writes it to a fixed file path with trace logging on.
     */
    public static void main(String args[]) {
        ApplicationConfig.setupStandardOutputTraceLogger();

        Set list = new Set("lista", null);

        Group test = new Group("ala");
        test.add("nokia_7210");
        test.add("nokia_6230");
        Group test2 = new Group("inna");
        test2.add("nokia_4562");
        test2.add("nokia_7210");

        list.add(test);
        list.add(test2);

        list.marshal(new File("d:/testxml.xml"));
    }
}
