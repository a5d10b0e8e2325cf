/*
 * Renames a project by reading its project.udw as UTF-8, parsing it into TProjectObj, setting the
 * name and writing the whole object back over the file with JAXB.marshal.
 */
package com.zenridor.core.project;

import com.zenridor.core.project.model.ConverterUtil;
import com.zenridor.core.project.model.TProjectObj;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.bind.JAXB;

public class UDWProjectUtil {

	/**
	 * Writes newName as the project name into project.udw of the folder projectDirPath.
	 */
	public static void renameUdwProject(String newName, String projectDirPath) throws IOException {
		File file = new File(projectDirPath, UDWProject.PROJECT_FILE);
		TProjectObj projectObj = ConverterUtil.converyToJavaBean(
				new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), TProjectObj.class);
		// converyToJavaBean returns null instead of throwing on bad XML. This check turns that
		// case into an IOException before the file is overwritten.
		if (projectObj == null) {
			throw new IOException("Cannot read " + file);
		}
		projectObj.setName(newName);
		JAXB.marshal(projectObj, file);
	}
}
