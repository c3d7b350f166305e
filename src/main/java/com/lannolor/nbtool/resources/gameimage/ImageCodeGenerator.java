/*
 * Builds preprocessor-guarded source text that declares lookup tables for PNG game images: one
 * Java block, which is returned, and a parallel iPhone block. Images come either from a
 * configuration's valid project resources (first constructor) or from scanning a directory for PNG
 * files (second constructor), which also records the rejected files. generateCode walks the fixed
 * state list in order and gives each image a running index. It then fills the names, frame-size,
 * per-state count and object-id arrays, plus one integer constant per upper-cased short name
 * holding that index.
 */
package com.lannolor.nbtool.resources.gameimage;

import com.lannolor.collection.CollectionHelper;
import com.lannolor.file.CustomFileFilter;
import com.lannolor.file.FileHelper;
import com.lannolor.file.FileStatus;
import com.lannolor.gui.model.Filter;
import com.lannolor.nbtool.build.BuildConfigurationList;
import com.lannolor.nbtool.config.ApplicationConfig;
import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.nbtool.resources.ConfigurationResources;
import com.lannolor.nbtool.resources.ResourceFile;
import com.lannolor.nbtool.resources.Resources;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/*
 * Generuje kod (Java i iPhone) z tablicami opisujacymi obrazki PNG.
 */
public class ImageCodeGenerator {
	/**
	 * The configuration name is appended after this marker, and END_CONF_GEN_CODE closes the
	 * block, so the whole output sits between one pair of markers.
	 */
	public static final String BEGIN_CONF_GEN_CODE = "//#if";
	public static final String END_CONF_GEN_CODE = "//#endif";
	public static final String TAB = "\t";
	private static Logger log = Logger.getLogger(ImageCodeGenerator.class);
	/**
	 * Every generated line after the first starts with a line break plus "//# ", so all table and
	 * constant lines stay in preprocessor comment form inside the block.
	 */
	private static final String NEW_LINE_WITH_PREPROCESOR = System.getProperty("line.separator") + "//# ";
	private static final String NEW_LINE = System.getProperty("line.separator");
	/**
	 * Becomes true once any image has an object id other than -1 and is never reset to false. It
	 * decides whether imgData rows get a third column and whether objectIdMap is filled.
	 */
	private boolean containsObjectId = false;
	private Configuration configuration;
	private ConfigurationResources configurationResources;
	private Resources collectedResources;

	private List<GameImage> images;
	/**
	 * The order of this list fixes index assignment: all "q" images come first, then "s", and so
	 * on. An image listed under several states is emitted once per state, with a different index
	 * each time.
	 */
	private List<String> gameStates;
	private File resourcesDir;
	private Set<String> excludeFileNames;
	private Set<FileStatus> errorImages;

	public ImageCodeGenerator(NbProject nbProject, Configuration configuration){
		this.configuration = configuration;
		log.trace("ImageCodeGenerator init: " + configuration);
		configurationResources = new ConfigurationResources(configuration, nbProject);
		// Resources are collected for the languages of the active build configuration, then
		// narrowed to valid files other than "icon". Only those that carry a game image become
		// entries in images.
		collectedResources = configurationResources.collectResources(BuildConfigurationList.getInstance(nbProject).getActive().getLanguages());
		final List<ResourceFile> validResources = collectedResources.filter(new Filter<ResourceFile>() {
			@Override
			public boolean accept(ResourceFile rf) {
				return rf.isValid() && !rf.getName().equals("icon");//ignore ape icon here
			}
		});
		collectedResources = new Resources();
		collectedResources.addAll(validResources);
		images = new Vector<GameImage>();
		for (ResourceFile resourceFile : validResources) {
			if (resourceFile.getGameImage() != null) {
				images.add(resourceFile.getGameImage());
			}
		}
		gameStates = new ArrayList<String>();
		gameStates.add("q");
		gameStates.add("s");
		gameStates.add("m");
		gameStates.add("g");
		gameStates.add("l");
		log.trace("ImageCodeGenerator init ok");
	}

	/**
	 * @param resourcesDir dir with PNG images; its name is the configuration the code is for
	 */
	public ImageCodeGenerator(File resourcesDir) {
		this.resourcesDir = resourcesDir;
		this.configuration = new Configuration(resourcesDir.getName());
		gameStates = new ArrayList<String>();
		gameStates.add("q");
		gameStates.add("s");
		gameStates.add("m");
		gameStates.add("g");
		gameStates.add("l");
		excludeFileNames = new HashSet<String>();
		excludeFileNames.add("icon.png");
		errorImages = new HashSet<FileStatus>();
		images = new Vector<GameImage>();
		// Must run last, because loadImages adds to images and errorImages and reads
		// excludeFileNames, all of which are created just above.
		loadImages();
	}

	public ConfigurationResources getConfigurationResources() {
		return configurationResources;
	}
	/*
	 * zaladuj obrazki
	 */

	private void loadImages() {
		// A missing directory only logs an error and leaves images empty. Earlier error entries
		// are cleared on each run; existing images are kept, so a repeated load adds only files
		// not already present.
		if (resourcesDir.exists()) {
			CustomFileFilter filter = new CustomFileFilter("png");
			File[] img = resourcesDir.listFiles(filter);
			List<File> imgList = new Vector<File>();
			CollectionHelper.addAll(imgList, img);
			//clear files with errors
			errorImages.clear();
			for (Iterator<File> iterImg = imgList.iterator(); iterImg.hasNext();) {
				File imgElem = iterImg.next();
				//excluded files are not loaded
				if (!excludeFileNames.contains(imgElem.getName())) {
					try {
						GameImage gameImage = new GameImage(imgElem);
						//adding with check!!!!
						if (!images.contains(gameImage)) {
							images.add(gameImage);
							if (gameImage.getGameImageNameParser().getObjectId() != -1) {
								containsObjectId = true;
							}
						} else {
							errorImages.add(new FileStatus(
								imgElem,
								4,
								"File like this already exists!")
								);
						}
					} catch (Exception e) {
						log.debug("Niepoprawny plik graficzny: " + imgElem.getName() + " " + e);
						errorImages.add(new FileStatus(
							imgElem,
							3,
							e.getMessage())
							);
					}
				}

			}
		} else {
			log.error("Dir " + resourcesDir.getAbsolutePath() + " does not exists");
		}
	}

	/*
	 * Zrob zawartosc buforow imgStateLength, imgNames itd.
	 * Heap dzialajacy dla danego gameState
	 *
	 */

	public StringBuffer generateCode() {
		// Each table is built in its own buffer while the state loop runs, and the buffers are
		// joined in a fixed order only at the end. Heap totals per state are written as a comment
		// line ahead of the tables.
		StringBuffer code = new StringBuffer(BEGIN_CONF_GEN_CODE);//zacznij
		StringBuffer codeIphone = new StringBuffer();
		code.append(" ");
		code.append(configuration.getName());
		code.append(NEW_LINE_WITH_PREPROCESOR);
		//utworz bufory na row data
		StringBuffer imgStateLengthCode = new StringBuffer("public static int imgStateLength[] = {" + NEW_LINE_WITH_PREPROCESOR);
		StringBuffer imgNamesCode = new StringBuffer("public static String imgNames[] = {" + NEW_LINE_WITH_PREPROCESOR);
		StringBuffer imgDataCode = new StringBuffer("public static int imgData[][] = {" + NEW_LINE_WITH_PREPROCESOR);
		StringBuffer objectIdMapCode = new StringBuffer("public static int objectIdMap[] = {" + NEW_LINE_WITH_PREPROCESOR);
		//IPHONE buffer - data
		StringBuffer imgStateLengthCodeIphone = new StringBuffer("static int imgStateLength[] = {" + NEW_LINE_WITH_PREPROCESOR);
		StringBuffer imgNamesCodeIphone = new StringBuffer("static NSString* imgNames[] = {" + NEW_LINE_WITH_PREPROCESOR);
		StringBuffer imgDataCodeIphone = new StringBuffer("static int imgData[][3] = {" + NEW_LINE_WITH_PREPROCESOR);//imgData[][3]
		StringBuffer objectIdMapCodeIphone = new StringBuffer("static int objectIdMap[] = {" + NEW_LINE_WITH_PREPROCESOR);
		StringBuffer variablesCodeIphone = new StringBuffer(NEW_LINE_WITH_PREPROCESOR);
		variablesCodeIphone.append("typedef enum {");
		variablesCodeIphone.append(NEW_LINE_WITH_PREPROCESOR);

		StringBuffer variablesCode = new StringBuffer(NEW_LINE_WITH_PREPROCESOR);
		//bufor zmiennych
		Map<String, Integer> variablesMap = new HashMap<String, Integer>();
		//heap bufor
		StringBuffer heapStatusCode = new StringBuffer(NEW_LINE_WITH_PREPROCESOR);
		heapStatusCode.append("//");
		//sprawdz czy obecnosc id
		for (GameImage image : images) {
			if (image.getGameImageNameParser().getObjectId() != -1) {
				containsObjectId = true;
			}
		}
		// The map size at the next step is taken from the last image, so it relies on this sort
		// putting the largest object id last. For ids 0, 3 and 7 the map has 8 slots, and slots 1,
		// 2 and 4 to 6 stay -1.
		Collections.sort(images, new GameImageComparator(GameImageComparator.MODE_OBJECT_ID));
		int[] objectIdMap = null;
		if (containsObjectId && images.size() > 0) {
			objectIdMap = new int[images.get(images.size() - 1).getGameImageNameParser().getObjectId() + 1];
			Arrays.fill(objectIdMap, -1);
		}
		// Counts across all states, so an index is a position in the joined imgNames array. If "q"
		// has 2 images and "s" has 3, the "s" images take indices 2 to 4, and imgStateLength
		// {2,3,...} lets the reader find each range.
		int mainIndex = 0;
		for (String gameState : gameStates) {
			List<GameImage> list = getImagesForState(gameState);
			// Each state's images are listed in reverse order of heap size.
			Collections.sort(list, new GameImageComparator(GameImageComparator.MODE_HEAP));
			Collections.reverse(list);
			imgStateLengthCode.append(createArrayItem(list.size()));
			imgStateLengthCodeIphone.append(createArrayItem(list.size()));
			int heap = 0;
			for (GameImage image : list) {
				// The Java array stores only the file name from FileHelper, while the iPhone array
				// stores the full name prefixed with "@" to make an NSString literal.
				String fileNameOnly = FileHelper.getFileName(image.getGameImageNameParser().getFullName());

				imgNamesCode.append(createArrayItem(fileNameOnly));
				imgNamesCodeIphone.append("@" + createArrayItem(image.getGameImageNameParser().getFullName()));

				if (containsObjectId) {//IPHONE zmiana {int frameW, int frameH, int objectId)
					int objectId = image.getGameImageNameParser().getObjectId();
					imgDataCode.append(createArrayItem(image.getGameImageNameParser().getFrameWidth(), image.getGameImageNameParser().getFrameHeight(), objectId));
					//IPHONE.................................................
					imgDataCodeIphone.append(
						createArrayItem(image.getGameImageNameParser().getFrameWidth(),
							image.getGameImageNameParser().getFrameHeight(),
							objectId)
						);//IPHONE zmiana {int frameW, int frameH, int objectId)
					if (objectId != -1) {
						// An image listed under several states overwrites its slot, so the map
						// keeps the index from the last state in gameStates order.
						objectIdMap[objectId] = mainIndex;
					}
				} else {
					imgDataCode.append(createArrayItem(image.getGameImageNameParser().getFrameWidth(), image.getGameImageNameParser().getFrameHeight()));
					//IPHONE.................................................
					imgDataCodeIphone.append(
						createArrayItem(
							image.getGameImageNameParser().getFrameWidth(),
							image.getGameImageNameParser().getFrameHeight())
						);
				}
				// A repeated short name, such as the same image under two states, overwrites the
				// entry, so its constant points to the last index given.
				variablesMap.put(image.getGameImageNameParser().getShortName().toUpperCase(), mainIndex);

				heap += image.getHeap();

				mainIndex++;
			}
			imgNamesCode.append(NEW_LINE_WITH_PREPROCESOR);
			imgDataCode.append(NEW_LINE_WITH_PREPROCESOR);
			//IPHONE.................................................iphone new line
			imgNamesCodeIphone.append(NEW_LINE_WITH_PREPROCESOR);
			imgDataCodeIphone.append(NEW_LINE_WITH_PREPROCESOR);

			heapStatusCode.append(gameState);
			heapStatusCode.append(": ");
			heapStatusCode.append(heap);
			heapStatusCode.append(" (");
			// Integer division, so 5000 bytes is shown as 4 kb.
			heapStatusCode.append(heap / 1024);
			heapStatusCode.append(" kb), ");
		}
		if (containsObjectId) {
			//IPHONE.................................................
			for (int i = 0; i < objectIdMap.length; i++) {
				objectIdMapCode.append(createArrayItem(objectIdMap[i]));
				objectIdMapCodeIphone.append(createArrayItem(objectIdMap[i]));
			}
		}
		//stworz zmienne
		for (String key : variablesMap.keySet()) {
			int value = variablesMap.get(key);
			variablesCode.append(createVariable(key, value));
			//IPHONE.................................................
			variablesCodeIphone.append(createEnumVariable(key, value));
			variablesCodeIphone.append(NEW_LINE_WITH_PREPROCESOR);
		}
		imgStateLengthCode.append("};" + NEW_LINE_WITH_PREPROCESOR);
		imgNamesCode.append(NEW_LINE_WITH_PREPROCESOR + "};" + NEW_LINE_WITH_PREPROCESOR);
		imgDataCode.append("};" + NEW_LINE_WITH_PREPROCESOR);
		objectIdMapCode.append("};" + NEW_LINE_WITH_PREPROCESOR);
		heapStatusCode.append(NEW_LINE_WITH_PREPROCESOR);
		//compose all together
		code.append(heapStatusCode);
		code.append(imgStateLengthCode);
		code.append(imgNamesCode);
		code.append(imgDataCode);
		code.append(objectIdMapCode);
		code.append(variablesCode);
		code.append(NEW_LINE_WITH_PREPROCESOR);
		//nazwa konfiguracji
		code.append(NEW_LINE_WITH_PREPROCESOR);
		// Embeds the configuration name as a String constant, after the index constants.
		code.append(createVariable("CONF_NAME", configuration.getName()));
		//Iphone
		imgStateLengthCodeIphone.append("};" + NEW_LINE_WITH_PREPROCESOR);
		imgNamesCodeIphone.append(NEW_LINE_WITH_PREPROCESOR + "};" + NEW_LINE_WITH_PREPROCESOR);
		imgDataCodeIphone.append("};" + NEW_LINE_WITH_PREPROCESOR);
		objectIdMapCodeIphone.append("};" + NEW_LINE_WITH_PREPROCESOR);
		variablesCodeIphone.append("}PNGImageCodes;");//typedef

		//iphone
		codeIphone.append(imgStateLengthCodeIphone);
		codeIphone.append(imgNamesCodeIphone);
		codeIphone.append(imgDataCodeIphone);
		codeIphone.append(objectIdMapCodeIphone);
		codeIphone.append(variablesCodeIphone);

		//for state g (game objects)
		List<GameImage> gameObjects = getImagesForState("g");
		Collections.sort(gameObjects, new GameImageComparator(GameImageComparator.MODE_FRAME_WIDTH));
		Collections.reverse(gameObjects);
		int maxObjectWidth = 0;
		if (gameObjects.size() > 0) {
			maxObjectWidth = gameObjects.get(0).getGameImageNameParser().getFrameWidth();
		}
		Collections.sort(gameObjects, new GameImageComparator(GameImageComparator.MODE_FRAME_HEIGHT));
		Collections.reverse(gameObjects);
		int maxObjectHeight = 0;
		if (gameObjects.size() > 0) {
			maxObjectHeight = gameObjects.get(0).getGameImageNameParser().getFrameHeight();
		}
		code.append(NEW_LINE_WITH_PREPROCESOR);
		code.append(createVariable("MAX_GAME_OBJECT_WIDTH", maxObjectWidth));
		code.append(NEW_LINE_WITH_PREPROCESOR);
		code.append(createVariable("MAX_GAME_OBJECT_HEIGHT", maxObjectHeight));

		code.append(NEW_LINE);

		code.append(END_CONF_GEN_CODE); //zakoncz
		return code;
	}

	public void removeCustomFiles() {
	}

	private String createArrayItem(String s) {
		// For "hero" this yields "hero" in quotes followed by a comma, ready to append as an array
		// element.
		StringBuffer buffer = new StringBuffer();
		buffer.append("\"");
		buffer.append(s);
		buffer.append("\"");
		buffer.append(",");
		return buffer.toString();
	}

	private String createArrayItem(int i) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(i);
		buffer.append(",");
		return buffer.toString();
	}

	/**
	 * For 320 and 240 this yields {320,240}, as a nested array row. The three-argument form adds
	 * the object id as a third element.
	 */
	private String createArrayItem(int item1, int item2) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		buffer.append(createArrayItem(item1));
		buffer.append(item2);
		buffer.append("},");
		return buffer.toString();
	}

	private String createArrayItem(int item1, int item2, int item3) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		buffer.append(createArrayItem(item1));
		buffer.append(createArrayItem(item2));
		buffer.append(item3);
		buffer.append("},");
		return buffer.toString();
	}

	public static String createVariable(String name, int value) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("public static final int ");
		buffer.append(name);
		buffer.append(" = ");
		buffer.append(value);
		buffer.append("; ");
		return buffer.toString();
	}

	/**
	 * For HERO and 5 this yields a tab, then HERO = 5, and a trailing comma, as one member of the
	 * iPhone typedef enum.
	 */
	public static String createEnumVariable(String name, int value) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(TAB);
		buffer.append(name);
		buffer.append(" = ");
		buffer.append(value);
		buffer.append(", ");
		return buffer.toString();
	}

	public static String createVariable(String name, String value) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("public static final String ");
		buffer.append(name);
		buffer.append(" = ");
		buffer.append("\"");
		buffer.append(value);
		buffer.append("\"");
		buffer.append("; ");
		return buffer.toString();
	}

	public List<GameImage> getImagesForState(String state) {
		// Keeps the order of images and returns a new list, so sorting the result, as generateCode
		// does, leaves images unchanged.
		List<GameImage> result = new Vector<GameImage>();
		for (GameImage image : images) {
			if (image.getGameImageNameParser().containsState(state)) {
				result.add(image);
			}
		}
		return result;
	}

	public Set<FileStatus> getInvalidFiles() {
		// Returns the live set, which the next loadImages run clears and refills.
		return errorImages;
	}

	public static void main(String[] args) {
		// Only sets up trace logging to standard output and generates nothing.
		ApplicationConfig.setupStandardOutputTraceLogger();
	}
}
