/*
 * Treats a folder that holds project.udw as a NetBeans project. Its lookup carries the project
 * itself and a logical view whose tree mirrors the folder's nodes. Each node in that tree is
 * wrapped so the project can be found in its lookup at any depth. The project's metadata is parsed
 * again from project.udw through ConverterUtil on each request.
 */
package com.zenridor.core.project;

import com.zenridor.core.project.model.ConverterUtil;
import com.zenridor.core.project.model.TProjectObj;

import java.io.IOException;

import org.netbeans.api.project.Project;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataFolder;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;

/*************************************************************************
 * UDW项目
 *<br>功能描述：含有project.udw的文件夹；项目视图显示文件夹中的文件，
 * 每个节点的lookup里都有项目本身
 *************************************************************************/
public class UDWProject implements Project {

	public static final String PROJECT_FILE = "project.udw";

	private final FileObject projectDir;
	private final Lookup lookup;

	UDWProject(FileObject projectDir) {
		this.projectDir = projectDir;
		// Lookups.fixed sets the lookup's contents once; nothing is added to or removed from it
		// later.
		this.lookup = Lookups.fixed(this, new LogicalView());
	}

	@Override
	public FileObject getProjectDirectory() {
		return projectDir;
	}

	@Override
	public Lookup getLookup() {
		return lookup;
	}

	/**
	 * Read from project.udw on every call; null when reading or parsing it fails.
	 */
	public TProjectObj getProjectInfoObject() {
		try {
			FileObject file = projectDir.getFileObject(PROJECT_FILE);
			// The file is read as UTF-8. ConverterUtil returns null rather than throwing when the
			// XML does not parse.
			return ConverterUtil.converyToJavaBean(file.asText("UTF-8"), TProjectObj.class);
		} catch (IOException ex) {
			Exceptions.printStackTrace(ex);
			return null;
		}
	}

	private class LogicalView implements LogicalViewProvider {

		@Override
		public Node createLogicalView() {
			// The view's root is the project folder's own node, and it is wrapped so the project
			// joins its lookup.
			return new ProjectFilterNode(DataFolder.findFolder(projectDir).getNodeDelegate());
		}

		@Override
		public Node findPath(Node root, Object target) {
			// Null means no node is located for any target.
			return null;
		}
	}

	/**
	 * A file's node with the project added to its lookup; the children are wrapped the same way.
	 */
	private class ProjectFilterNode extends FilterNode {

		ProjectFilterNode(Node original) {
			// Leaves keep Children.LEAF, and folders get wrapped children. The ProxyLookup puts
			// the project ahead of the original node's lookup.
			super(original, original.isLeaf() ? Children.LEAF : new ProjectChildren(original),
					new ProxyLookup(Lookups.singleton(UDWProject.this), original.getLookup()));
		}
	}

	private class ProjectChildren extends FilterNode.Children {

		ProjectChildren(Node original) {
			super(original);
		}

		@Override
		protected Node copyNode(Node node) {
			// Each child is wrapped the same way, so the wrapping reaches every level of the tree.
			return new ProjectFilterNode(node);
		}
	}
}
