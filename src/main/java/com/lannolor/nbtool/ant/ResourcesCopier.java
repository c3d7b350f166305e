/*
 * Ant task that copies the resource files of the active project configuration into the build
 * output. It loads the project from the basedir property, looks up the configuration named by
 * config.active, and collects that configuration's resources for the active build's languages. It
 * then narrows them by the optional include and exclude extension lists, in that order. Files that
 * pass isValid are sorted and copied flat into one directory; invalid and duplicated files are
 * only logged.
 */
package com.lannolor.nbtool.ant;

import com.lannolor.file.FileHelper;
import com.lannolor.gui.model.Filter;
import com.lannolor.nbtool.build.BuildConfigurationList;
import com.lannolor.nbtool.configuration.Configuration;
import com.lannolor.nbtool.core.impl.NbProject;
import com.lannolor.nbtool.core.impl.NbProjectFile;
import com.lannolor.nbtool.resources.ConfigurationResources;
import com.lannolor.nbtool.resources.ResourceFile;
import com.lannolor.nbtool.resources.Resources;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Copies resources to output directory using specific configuration.
 * Resources depend on the configuration properties, like files for internationalization for instance.
 * @see Resources
 */
public class ResourcesCopier extends Task {

	/**
	 * Path resolved against basedir; when set it replaces the resource subdirectory of the
	 * compiled build directory as the copy target.
	 */
	private String destDir;
	/**
	 * Comma-separated extensions, each trimmed; a file is kept only if its extension equals one of
	 * them.
	 */
	private String extIncludeFilter;
	/**
	 * Comma-separated extensions to drop, applied after the include list, so include "png,txt"
	 * with exclude "txt" leaves only png files.
	 */
	private String extExcludeFilter;

	public void setDestDir(String destDir) {
		this.destDir = destDir;
	}
	
	public void setExtIncludeFilter(String extIncludeFilter) {
		this.extIncludeFilter = extIncludeFilter;
	}
	
	public void setExtExcludeFilter(String extExcludeFilter) {
		this.extExcludeFilter = extExcludeFilter;
	}	

	public ResourcesCopier() {
	}

	public void execute() throws BuildException {
		String basedir = getProject().getProperty("basedir");
		String configActive = getProject().getProperty("config.active");

		NbProject nbProject = new NbProject(basedir);
		nbProject.init();

		// A missing config.active property and an unknown name both end in the BuildException
		// below.
		Configuration conf = nbProject.getConfigurationManager().getReferenceGroup().findByName(configActive);
		
		if (conf == null) {
			throw new BuildException("Could not found configuration: " + configActive);
		}

		log("Copying resources for: " + configActive);

		File buildCompileDir = nbProject.createProjectBuildFile(NbProjectFile.BUILD_COMPILED, configActive);
		
		ConfigurationResources configurationResources = new ConfigurationResources(conf, nbProject);
		Resources collectedResources = configurationResources.collectResources(BuildConfigurationList.getInstance(nbProject).getActive().getLanguages());
		// Duplicates are only reported at the end; they are neither filtered nor copied.
		Resources duplicatedResources = configurationResources.getDuplicatedResources();
		
		if(this.extIncludeFilter != null) {
			final String[] exts = extIncludeFilter.split(",");
			if(exts != null) {
				List<ResourceFile> filtered = collectedResources.filter(new Filter<ResourceFile>() {
					@Override
	                    public boolean accept(ResourceFile rf) {
						for(int i=0; i<exts.length; i++) {
							// Entries are only trimmed, not case-folded, before equals, so "PNG"
							// and "png" are different extensions here.
							if(FileHelper.getFileExt(rf.getFile().getName()).equals(exts[i].trim()))
								return true;
						}
						return false;
	                    }
				});
				// The kept files replace the collection, so the exclude filter and the validity
				// split below see only them.
				collectedResources = new Resources();
				collectedResources.addAll(filtered);
			}
		}
		
		if(this.extExcludeFilter != null) {
			final String[] exts = extExcludeFilter.split(",");
			if(exts != null) {
				List<ResourceFile> filtered = collectedResources.filter(new Filter<ResourceFile>() {
					@Override
					public boolean accept(ResourceFile rf) {
						// A match on any entry drops the file; later entries can never set the
						// result back to true.
						boolean result = true;
						for(int i=0; i<exts.length; i++) {
							if(FileHelper.getFileExt(rf.getFile().getName()).equals(exts[i].trim()))
								result = false;
						}
						return result;
                    }
				});
				collectedResources = new Resources();
				collectedResources.addAll(filtered);
			}
		}		
		
		// The two filters are complementary, so each remaining file lands in exactly one of the
		// two lists.
		final List<ResourceFile> validResources = collectedResources.filter(new Filter<ResourceFile>() {
			@Override
            public boolean accept(ResourceFile rf) {
	            return rf.isValid();
            }
		});
		final List<ResourceFile> invalidResources = collectedResources.filter(new Filter<ResourceFile>() {
			@Override
            public boolean accept(ResourceFile rf) {
	            return !rf.isValid();
            }
		});
		
		// Natural ResourceFile order sets the copy and log order; the invalid list stays unsorted.
		Collections.sort(validResources);
		
		String resourcesSubdir = BuildConfigurationList.getInstance(nbProject).getActive().getResourceSubdirectory();
		File subdir = new File(buildCompileDir, resourcesSubdir);

		if (destDir != null) {
			subdir = new File(new File(basedir), destDir);
		}

		// Creates missing parents and does nothing if the directory already exists; the result is
		// not checked.
		subdir.mkdirs();
		
		log("VALID resources:");
		for (ResourceFile resourceFile : validResources) {
			File source = resourceFile.getFile();
			// Only the file name is kept, so same-named sources from different folders overwrite
			// each other, the later one in sorted order winning.
			File dest = new File(subdir, source.getName());
			log("\t- copy " + source.getAbsolutePath() + " to: " + dest.getAbsolutePath());
			FileHelper.copyFile(source, dest);
		}
		
		log("INVALID resources:");
		for (ResourceFile resourceFile : invalidResources) {
			log("\t- " + resourceFile.getFile().getAbsolutePath());			
		}

		log("DUPLICATED resources:");
		for (ResourceFile resourceFile : duplicatedResources) {
			log("\t- " + resourceFile.getFile().getAbsolutePath());			
		}
		
		log("Copying resources DONE");
	}

}
