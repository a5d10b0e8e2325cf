/*
 * Registered as a ProjectFactory through the global lookup. It recognizes a folder as a UDW
 * project when project.udw sits directly inside it.
 */
package com.zenridor.core.project;

import org.netbeans.api.project.Project;
import org.netbeans.spi.project.ProjectFactory;
import org.netbeans.spi.project.ProjectState;
import org.openide.filesystems.FileObject;
import org.openide.util.lookup.ServiceProvider;

/*************************************************************************
 * UDW项目工厂
 *<br>功能描述：含有project.udw的文件夹是一个UDW项目
 *************************************************************************/
@ServiceProvider(service = ProjectFactory.class)
public class UDWProjectFactory implements ProjectFactory {

	@Override
	public boolean isProject(FileObject projectDirectory) {
		// getFileObject looks for a direct child of the folder, not for a file in any subfolder.
		return projectDirectory.getFileObject(UDWProject.PROJECT_FILE) != null;
	}

	@Override
	public Project loadProject(FileObject dir, ProjectState state) {
		// Returning null tells the project system that the folder is not one of this factory's
		// projects.
		return isProject(dir) ? new UDWProject(dir) : null;
	}

	@Override
	public void saveProject(Project project) {
		// project.udw is written where it changes (UDWProjectUtil), nothing is kept in memory
	}
}
