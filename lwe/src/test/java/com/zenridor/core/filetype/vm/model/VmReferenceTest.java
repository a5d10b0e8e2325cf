/*
 * Tests VmReference, which maps page names to the tag ids their widgets use, for the project
 * selected in the window system. The test selects a node of the sample copy in an active
 * TopComponent, then reads, saves and rereads the map. An unsaved page map also counts when asking
 * whether a tag is referenced.
 */
package com.zenridor.core.filetype.vm.model;

import com.zenridor.core.project.UDWProject;
import com.zenridor.core.project.UDWProjectTest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.spi.project.ui.LogicalViewProvider;
import org.openide.nodes.Node;
import org.openide.windows.TopComponent;

import static org.junit.Assert.*;

public class VmReferenceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsTagRefOfTheSelectedProjectSavesChangesAndMatchesTags() throws Exception {
        UDWProject project = UDWProjectTest.openSampleCopy(tmp.getRoot());
        // a node of the project selected, as in the Projects tab
        Node root = project.getLookup().lookup(LogicalViewProvider.class).createLogicalView();
        // A node selected in an opened, active TopComponent is what makes this project the
        // selected one.
        TopComponent tab = new TopComponent();
        tab.setActivatedNodes(new Node[] {root.getChildren().getNodes(true)[0]});
        tab.open();
        tab.requestActive();

        VmReference ref = VmReference.getInstance();
        // Clears the held maps, so the next read comes from the project again.
        ref.cleanTagRefMaps();
        assertEquals(Collections.singletonMap("index", Collections.singletonMap("text1", "T1")), ref.getTagRefMap());
        assertTrue(ref.isTagReferenced("T1"));
        // Tag ids must match exactly: T12 is not a reference to T1.
        assertFalse(ref.isTagReferenced("T12")); // only the same id counts
        assertFalse(ref.isTagReferenced("T2"));

        Map<String, String> page = new HashMap<String, String>();
        page.put("text1", "T2");
        ref.updateAndSaveTagRefMap("index", page);
        // Cleared after saving, so the assertion below sees what was stored, not what is still
        // held.
        ref.cleanTagRefMaps();
        assertEquals(Collections.singletonMap("index", page), ref.getTagRefMap());
        assertFalse(ref.isTagReferenced("T1"));

        // An unsaved page also makes T1 count as referenced. The last clean removes it, so it does
        // not carry over.
        ref.updateUnsavePageTagRefMap("new", new HashMap<String, String>(Collections.singletonMap("text2", "T1")));
        assertTrue(ref.isTagReferenced("T1"));
        ref.cleanTagRefMaps();
    }
}
