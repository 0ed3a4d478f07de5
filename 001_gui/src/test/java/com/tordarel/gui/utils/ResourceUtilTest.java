/*
 * Tests how ResourceUtil.getResource maps path strings of a graph to resources, using a workspace
 * project that is created before each test and deleted after it. The project holds data/in.txt,
 * and the graph defines PROJECT as "." and DATA_DIR as "${PROJECT}/data", so parameter references
 * nest. Existing workspace files come back as EclipseIResource, while a missing project file and a
 * file outside the workspace come back as LocalFileResource.
 */
package com.tordarel.gui.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordarel.gui.model.ETLGraph;
import com.tordarel.gui.model.EclipseIResource;
import com.tordarel.gui.model.GraphParameter;
import com.tordarel.gui.model.ICommonResource;
import com.tordarel.gui.model.LocalFileResource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * ResourceUtil finds the file a graph names: relative to its project, through a parameter, or
 * absolute.
 */
public class ResourceUtilTest {

	private IProject project;
	private IFile input;
	private ETLGraph graph;

	@BeforeEach
	public void createProject() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("resourceUtilTest");
		project.create(null);
		// The project must be created and opened before its folder and file can be made.
		project.open(null);
		project.getFolder("data").create(true, true, null);
		input = project.getFile("data/in.txt");
		input.create(new ByteArrayInputStream(new byte[0]), true, null);
		graph = new ETLGraph(project);
		graph.addGraphParameter(new GraphParameter("PROJECT", "."));
		// DATA_DIR refers to PROJECT, so resolving ${DATA_DIR}/in.txt takes two substitutions:
		// first ${PROJECT}/data/in.txt, then ./data/in.txt.
		graph.addGraphParameter(new GraphParameter("DATA_DIR", "${PROJECT}/data"));
	}

	@AfterEach
	public void deleteProject() throws Exception {
		// Every test creates a project with the same name, so this one has to be gone before the
		// next test starts.
		project.delete(true, true, null);
	}

	@Test
	public void projectRelativeAndParametrizedPathsFindTheWorkspaceFile() {
		assertEquals(input, ((EclipseIResource) ResourceUtil.getResource(graph, "./data/in.txt")).getIResource());
		ICommonResource resource = ResourceUtil.getResource(graph, "${DATA_DIR}/in.txt");
		assertEquals(input, ((EclipseIResource) resource).getIResource());
		// Converting the resource back keeps the parametrized form rather than a plain project
		// path.
		assertEquals("${DATA_DIR}/in.txt", ResourceUtil.toProjectPath(graph, resource).getValue());
	}

	@Test
	public void missingProjectFileStaysInTheProject() {
		LocalFileResource resource = (LocalFileResource) ResourceUtil.getResource(graph, "data/out.txt");
		// data/out.txt does not exist, yet it is still resolved under the project's location on
		// disk.
		assertEquals(new File(project.getLocation().toFile(), "data/out.txt"), resource.getFile());
	}

	@Test
	public void absolutePathOutsideTheWorkspaceIsALocalFile() throws Exception {
		File file = Files.createTempFile("resourceUtilTest", ".txt").toFile();
		try {
			ICommonResource resource = ResourceUtil.getResource(graph, file.getAbsolutePath());
			assertEquals(file, ((LocalFileResource) resource).getFile());
			assertTrue(resource.exists());
		} finally {
			file.delete();
		}
	}

	@Test
	public void workspacePathFindsTheWorkspaceFile() {
		// The full workspace path begins with the project name, as in
		// /resourceUtilTest/data/in.txt, unlike the project-relative paths used above.
		IResource found = ((EclipseIResource) ResourceUtil.getResource(graph, input.getFullPath().toPortableString())).getIResource();
		assertEquals(input, found);
	}
}
