/*
 * Writes and updates a generated Resources Java class whose image code sits between the
 * //$BEGIN_IMAGE_GEN_CODE and //$END_IMAGE_GEN_CODE markers. insertAllConfigurationCode rebuilds
 * the whole file from every configuration in the project's reference group. insertCodeFor reads
 * the existing file, or builds a fresh skeleton, and swaps in only one configuration's //#if
 * block. Both methods take the package from the active build configuration's resource file path,
 * get each configuration's code from ImageCodeGenerator, and write the text through the inherited
 * save. generateFontCode separately builds language constants and a preprocessor-guarded switch
 * for diacritical marks.
 */
package com.lannolor.nbtool.resources.gameimage;

import com.lannolor.file.FileLineModifier;
import com.lannolor.nbtool.build.BuildConfigurationList;
import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.configuration.Group;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.nbtool.language.Language;
import com.lannolor.nbtool.language.Languages;
import com.lannolor.nbtool.resources.ConfigurationResources;

import java.io.File;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class CodeGenerator extends FileLineModifier{
    
    /**
     * The image markers bound the region that insertCodeFor searches and replaces; text outside
     * them is kept as read.
     */
    public static final String BEGIN_IMAGE_GEN_CODE = "//$BEGIN_IMAGE_GEN_CODE";
    public static final String END_IMAGE_GEN_CODE = "//$END_IMAGE_GEN_CODE";
    /**
     * The font markers bound the region that insetrFontCode replaces with the output of
     * generateFontCode.
     */
    public static final String BEGIN_FONT_GEN_CODE = "//$BEGIN_FONT_GEN_CODE";
    public static final String END_FONT_GEN_CODE = "//$END_FONT_GEN_CODE";
    /**
     * Directive names passed to createPreprocessor, which puts //# in front of them.
     */
    public static final String IF = "if";
    public static final String ELSEIF = "elif";
    public static final String ELSE = "else";
    public static final String ENDIF = "endif";
    /**
     * One indentation step; addTabs and createPreprocessor repeat it, so level 3 is twelve spaces.
     */
    public static final String fourSpaces = "    ";
    
    private static Logger log = Logger.getLogger(CodeGenerator.class);
    /**
     * Platform line separator used between generated pieces; the skeleton text written in this
     * class uses \n instead.
     */
    public static final String NEW_LINE = System.getProperty( "line.separator" );
    
    /**
     * Working copy of the file's text, replaced at the start of each insert call and passed whole
     * to save.
     */
    private StringBuffer buffer;
    
    /**
     * Optional; when set, insertAllConfigurationCode shows the name of the configuration being
     * generated.
     */
    private JLabel progressLabel;
    
    private NbProject nbProject;
    
    public CodeGenerator(NbProject nbProject, File resourceFile){
        super(resourceFile,1);
        // Only the missing parent directories are created here; the file itself is not created by
        // the constructor.
        if (!resourceFile.exists()){
            resourceFile.getParentFile().mkdirs();            
        }
        
        this.nbProject = nbProject;
    }
    
    public void setProgressLabel(JLabel progressLabel){
        this.progressLabel = progressLabel;
    }
    
    public void insertAllConfigurationCode(){
        buffer = new StringBuffer();
        // The package comes from the active resource file path: the first name ending in .java is
        // dropped and both kinds of slash become dots, so src/game/Resources.java becomes
        // src.game. and the trimming below gives src.game.
        String path = BuildConfigurationList.getInstance(nbProject).getActive().getResourceJavaFilePath().replaceFirst("\\w*\\.java", "").replaceAll("\\\\", ".").replaceAll("/", ".");
        // A path with a leading separator, such as /src/game/Resources.java, would otherwise leave
        // a leading dot in the package name.
        if (path.startsWith(".")){
            path = path.substring(1);
        }
        if (path.endsWith(".")){
            path = path.substring(0, path.length() -1 );
        }
        log.debug("Resource path: " + path);
        buffer.append("package ");
        buffer.append(path);
        buffer.append(";");
        buffer.append("\n");
        buffer.append("public class Resources {");
        buffer.append("\n\n");
        buffer.append("	private Resources(){");
        buffer.append("\n");
        buffer.append("	}");
        buffer.append("\n\n\n");
        buffer.append(BEGIN_IMAGE_GEN_CODE);
        buffer.append("\n\n");
        // Configuration code is gathered separately and appended after the begin marker in one
        // step.
        StringBuffer code = new StringBuffer();        
        Group confs = nbProject.getConfigurationManager().getReferenceGroup();

        log.debug("confs: " + confs.listAllElements(","));
        // Sorted before iteration, so the blocks appear in the group's sort order.
        confs.sort();
        for (Iterator<Configuration> it = confs.iterator(); it.hasNext();) {
            Configuration conf = it.next();
            if (this.progressLabel != null){
                this.progressLabel.setText(conf.getName());
            }
            log.trace("Gen code for: " + conf);
            ImageCodeGenerator imageCodeGenarator = new ImageCodeGenerator(nbProject,conf);
            code.append(imageCodeGenarator.generateCode());
            // Two line breaks separate one configuration's block from the next.
            code.append(NEW_LINE);
            code.append(NEW_LINE);
            log.trace("Gen code OK for: " + conf);
        }
        buffer.append(code);
        buffer.append(END_IMAGE_GEN_CODE);
        buffer.append("\n\n");
        buffer.append("}");
        
        // The whole file is rewritten, so text outside the markers from an earlier file is not
        // carried over.
        save(buffer);  
    }
    
    public ConfigurationResources insertCodeFor(Configuration conf){
        // An existing file is edited; otherwise a skeleton with an empty marker region is built,
        // which then takes the empty-region branch below.
        if (this.getFile().exists()){
            buffer = this.read();
        }else {
            buffer = new StringBuffer();
            String path = BuildConfigurationList.getInstance(nbProject).getActive().getResourceJavaFilePath().replaceFirst("\\w*\\.java", "").replaceAll("\\\\", ".").replaceAll("/", ".");
            if (path.startsWith(".")){
                path = path.substring(1);
            }
            if (path.endsWith(".")){
                path = path.substring(0, path.length() -1 );
            }
            log.debug("Resource path: " + path);
            buffer.append("package ");
            buffer.append(path);
            buffer.append(";");
            buffer.append("\n");
            buffer.append("public class Resources {");
            buffer.append("\n\n");
            buffer.append("	private Resources(){");
            buffer.append("\n");
            buffer.append("	}");
            buffer.append("\n\n\n");
            buffer.append(BEGIN_IMAGE_GEN_CODE);
            buffer.append("\n\n");
            buffer.append("\n\n");
            buffer.append(END_IMAGE_GEN_CODE);
            buffer.append("\n\n");
            buffer.append("}");
        
        }
        StringBuffer code = new StringBuffer();
        
        // A configuration's block runs from its "//#if name" line up to the next "//#endif". The
        // line break ends the name, so "//#if nokia" does not match "//#if nokia_n95".
        String beginConfCode = "//#if " + conf.getName();
        String endConfCode = "//#endif";
        
        // beginCode and endCode start as the whole marker region, from the begin marker through
        // the end of the end marker; the branches below keep or narrow that range.
        int beginCode = buffer.indexOf(BEGIN_IMAGE_GEN_CODE);
        int beginCodeEnd = beginCode + BEGIN_IMAGE_GEN_CODE.length();
        int endCode = buffer.indexOf(END_IMAGE_GEN_CODE) + END_IMAGE_GEN_CODE.length();
        int endCodeBegin = buffer.indexOf(END_IMAGE_GEN_CODE);
        boolean addNewLines = false;
        // A region holding only whitespace counts as empty; then the whole region, markers
        // included, is rewritten with the new block inside.
        int codeLength = buffer.substring(beginCodeEnd, endCodeBegin).trim().length();
        if (codeLength == 0){
            code.append(BEGIN_IMAGE_GEN_CODE);
            code.append(NEW_LINE);        
            code.append(NEW_LINE);
        } else {
            // The search starts at the begin marker, so an identical //#if line earlier in the
            // file is ignored; the block ends at the first //#endif after it.
            Matcher beginConf = Pattern.compile(Pattern.quote(beginConfCode) + "\\r?\\n").matcher(buffer);
            int beginCodePos = beginConf.find(beginCode) ? beginConf.start() : -1;
            int endCodePos = buffer.indexOf(endConfCode, beginCodePos) + endConfCode.length();
            // With the block found, the range covers it from //#if through //#endif, and the block
            // is replaced whole.
            if (beginCodePos != - 1 && endCodePos != - 1){
                beginCode = beginCodePos;
                endCode = endCodePos;
            }else {
                // A new configuration goes just before the end marker: the one character two
                // places before it is replaced by the block framed in line breaks, so
                // ...A\n\n//$END_IMAGE_GEN_CODE becomes ...A, a break, the block, a break, then
                // \n//$END_IMAGE_GEN_CODE.
                beginCode = endCodeBegin - 2;
                endCode = endCodeBegin - 1;
                addNewLines = true;
            }
        }
        ImageCodeGenerator imageCodeGenarator = new ImageCodeGenerator(nbProject,conf);
        if (addNewLines){
            code.append(NEW_LINE);
        }
        code.append(imageCodeGenarator.generateCode());        
        if (addNewLines){
            code.append(NEW_LINE);
        }
        if (codeLength == 0){            
            code.append(NEW_LINE);
            code.append(NEW_LINE);
            code.append(END_IMAGE_GEN_CODE);
        }
        // All three cases end in one replace over [beginCode, endCode) followed by a full save.
        buffer.replace(beginCode, endCode, code.toString());
        save(buffer);        
        // The resources are read from the same generator after generateCode has run for this
        // configuration.
        return imageCodeGenarator.getConfigurationResources();
    }
    
    private void insetrFontCode(StringBuffer buffer, Configuration conf){
        // Rewrites the font region from its begin marker through the end of its end marker, with
        // two line breaks on each side of the generated code; it edits the buffer passed in and
        // does not save.
        StringBuffer fontCode = new StringBuffer();
        int beginFontCode = buffer.indexOf(BEGIN_FONT_GEN_CODE);
        int endFontCode = buffer.indexOf(END_FONT_GEN_CODE) + END_FONT_GEN_CODE.length();
        fontCode.append(BEGIN_FONT_GEN_CODE);
        fontCode.append(NEW_LINE);
        fontCode.append(NEW_LINE);
        fontCode.append(generateFontCode(conf));
        fontCode.append(NEW_LINE);
        fontCode.append(NEW_LINE);
        fontCode.append(END_FONT_GEN_CODE);
        buffer.replace(beginFontCode, endFontCode, fontCode.toString());
    }
    
    /**
     * Emits one constant per default language, valued by its index in the list, so reordering the
     * list changes the generated values. getDiacriticalMarkIndex has one case per language, each
     * guarded by an //#if on that language's ability name, inside a switch guarded by an //#if on
     * any of them, and returns -1 when no case applies.
     */
    public StringBuffer generateFontCode(Configuration conf){
        StringBuffer code = new StringBuffer();
        StringBuilder anyLanguage = new StringBuilder();
        Languages languageList = Languages.getDefaultLanguageList();
        int i;
        for (i = 0; i < languageList.getSize(); i++) {
            Language elem = languageList.get(i);
            // Builds the condition for the outer //#if by joining ability names with ||, e.g. A ||
            // B for two languages, with no separator before the first.
            anyLanguage.append(i == 0 ? "" : " || ").append(elem.getAbilityName());
            code.append( fourSpaces);
            // Each constant's value is the loop index i, and the case labels below refer to these
            // same constant names.
            code.append(ImageCodeGenerator.createVariable(Language.createVariableName(elem.getName()), i));            
            code.append(NEW_LINE);
        }
        code.append(fourSpaces);
        // currentLanguage is the selector of the generated switch and starts at the first
        // language's value, 0.
        code.append("public static int currentLanguage = 0;");
        code.append(NEW_LINE);
        code.append(fourSpaces);
        code.append("public static int getDiacriticalMarkIndex(int markCode){");
        code.append(NEW_LINE);                
        // Indentation levels are 2 for the outer directive, 3 for the switch, 4 for each
        // per-language directive and 5 for case lines; getSwitchCode is asked for level 6.
        code.append( createPreprocessor(IF,anyLanguage.toString(),2));
        code.append(NEW_LINE); 
        code.append(addTabs(3));
        code.append("switch(currentLanguage){");
        code.append(NEW_LINE);
        Language elem;
        for (i = 0; i < languageList.getSize(); i++) {
            elem = languageList.get(i);
            code.append(createPreprocessor(IF,elem.getAbilityName(),4));
            code.append(NEW_LINE);
            code.append(addTabs(5));
            code.append("case ");
            code.append(Language.createVariableName(elem.getName()));
            code.append(":");           
            code.append(NEW_LINE);
            code.append(elem.getSwitchCode(6));
            code.append(NEW_LINE);
            code.append(addTabs(5));
            code.append("break;");
            code.append(NEW_LINE);
            // An empty parameter yields //#endif followed by a single space.
            code.append( createPreprocessor(ENDIF,"",4));
            code.append(NEW_LINE);
        }
        code.append(NEW_LINE);
        code.append(addTabs(3));
        code.append("}");
        code.append(NEW_LINE);
        code.append( createPreprocessor(ENDIF,"",2));
        code.append(NEW_LINE); 
        code.append(addTabs(2));
        code.append("return -1;");        
        code.append(NEW_LINE);        
        code.append("	}");
        return code;
    }
    
    
    /**
     * Returns count copies of fourSpaces; a count of zero or less gives an empty builder.
     */
    private StringBuilder addTabs(int count){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count ; i++) {
            sb.append(fourSpaces);
        }
        return sb;
    }
    
    /**
     * Builds the indentation, then //#, the directive name, a space and the parameter; IF with A
     * || B at level 2 gives eight spaces then //#if A || B.
     */
    private StringBuilder createPreprocessor(String preprocessorName, String parameter, int tabsNumber ){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabsNumber; i++) {
            sb.append(fourSpaces);
        }
        sb.append("//#");
        sb.append(preprocessorName);
        sb.append(" ");
        sb.append(parameter);
        return sb;
    }
    
    @Override
    public String modifyLine(int lineNumber, String lineContent) {
        return lineContent;
    }
}
