/*
 * Tracks which tags are referenced by which page components, as maps from page name to a map of
 * component id to tag id. Saved references are loaded lazily from tag.ref in the project directory
 * and rewritten whenever a page's map changes. References of unsaved pages live only in memory
 * until they are removed or cleaned. isTagReferenced consults the unsaved maps first, then the
 * saved ones, and callers reach both through the instance from getInstance.
 */
package com.zenridor.core.filetype.vm.model;

import com.zenridor.core.project.UDWProject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.openide.util.Utilities;

public class VmReference {

    private static VmReference instance;
    /**
     * Saved references; reread from the file whenever this is null or empty, so an empty map is
     * never kept as cached state.
     */
    private Map<String, Map<String, String>> tagRefMap;
    private Map<String, Map<String, String>> unsavedPageTagRefMap = new HashMap<String, Map<String, String>>();

    private VmReference() {
    }

    /* only for unsaved pages, not for saved project files*/
    public void updateUnsavePageTagRefMap(String pageName, Map<String, String> pageRefMap) {
        // The caller's map is stored without copying, so later changes to it are seen by
        // isTagReferenced, and cleanTagRefMaps empties it for the caller too.
        unsavedPageTagRefMap.put(pageName, pageRefMap);
    }

    public void removePageRefInUnsavePageTagRefMap(String pageName) {
        unsavedPageTagRefMap.remove(pageName);
    }

    public void cleanTagRefMaps() {
        cleanTagRefMap(unsavedPageTagRefMap);
        // tagRefMap is cleared in place, so the next getTagRefMap call reloads it from tag.ref.
        cleanTagRefMap(tagRefMap);
    }

    private void cleanTagRefMap(Map<String, Map<String, String>> map) {
        if (null != map) {
            Set<String> pageKeySet = map.keySet();
            for (String pageKey : pageKeySet) {
                if (map.get(pageKey) != null) {
                    map.get(pageKey).clear();
                }
            }
            map.clear();
        }
    }

    /*
     * through comparing whether two maps(tagRefMap and comptagMap)  are equal, to judge updating to tag.ref file or not.
     */
    public void updateAndSaveTagRefMap(String pageName, Map compTagRef) {
        // compTagRef must be non-null. Example: if saved page p1 maps c1 to t1, passing {c1=t1}
        // writes nothing, while {c1=t2} stores a copy and rewrites the whole file. Storing a copy
        // keeps later edits to the caller's map out of the saved state.
        if (!compTagRef.equals(getTagRefMap().get(pageName))) {
            Map compTagRefCopy = new HashMap();
            compTagRefCopy.putAll(compTagRef);
            getTagRefMap().put(pageName, compTagRefCopy);
            saveToXml();
        }
    }

    private void saveToXml() {
        VmReferenceUtils.saveTagReferenceMapToXml(getTagRefMap(), getFilePath());
    }

    public Map<String, String> getCompTagMapByPageName(String pageName) {
        // Returns a fresh copy, empty when the page has no saved entry, so editing it leaves the
        // saved map untouched.
        Map compTagMap = new HashMap();
        if (null != getTagRefMap().get(pageName)) {
            compTagMap.putAll(getTagRefMap().get(pageName));
        }
        return compTagMap;
    }

    public Map<String, Map<String, String>> getTagRefMap() {
        if (null == tagRefMap || tagRefMap.size() == 0) {
            File file = new File(getFilePath());
            tagRefMap = VmReferenceUtils.getTagReferenceMapFromXml(file);
        }
        return tagRefMap;
    }

    public static VmReference getInstance() {
        if (null == instance) {
            synchronized (VmReference.class) {
                if (null == instance) {
                    instance = new VmReference();
                }
            }
        }
        return instance;
    }

    private String getFilePath() {
        return getProjectPath() + File.separatorChar + "tag.ref";
    }

    private static String getProjectPath() {
        // Requires a UDWProject in the global action context; with none, lookup yields null and
        // this throws NullPointerException.
        UDWProject project = Utilities.actionsGlobalContext().lookup(UDWProject.class);
        return project.getProjectDirectory().getPath();
    }

    /*
     * check all pages for one tag whether  the  tag is referenced one!
     */
    public boolean isTagReferenced(String tagId) {
        if (checkTagReferenceInUnsavedPages(tagId)) {
            return true;
        } else {
            return checkTagReferenceInSavedFiles(tagId);
        }
    }

    private boolean checkTagReferenceInMap(String tagId, Map<String, Map<String, String>> map) {
        Set<String> pageKeySet = map.keySet();
        for (String pageKey : pageKeySet) {
            Map<String, String> compTagMap = map.get(pageKey);
            if (compTagMap != null) {
                Set<String> compKeySet = compTagMap.keySet();
                for (String compKey : compKeySet) {
                    // Matches on tag ids, which are the map values, so a tag counts as referenced
                    // if any component on any page points to it; null values are passed over.
                    if (compTagMap.get(compKey) != null && tagId.equals(compTagMap.get(compKey))) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    private boolean checkTagReferenceInUnsavedPages(String tagId) {
        return checkTagReferenceInMap(tagId, unsavedPageTagRefMap);
    }

    private boolean checkTagReferenceInSavedFiles(String tagId) {
        return checkTagReferenceInMap(tagId, getTagRefMap());
    }
}
