/*
 * Checks that the generated R class declares exactly the resources under src/main/res, and that
 * BuildConfig's id and version match the manifest. Both tests read XML through the parse helper,
 * and the relative paths resolve against the working directory.
 */
package com.alledex.amazingball;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ResourcesTest {
  private static Element parse(File file) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
  }

  @Test
  public void rNamesExactlyTheShippedResources() throws Exception {
    Set<String> declared = new TreeSet<>(), shipped = new TreeSet<>();
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (var field : type.getDeclaredFields()) {
        declared.add(type.getSimpleName() + "/" + field.getName());
      }
    }
    for (File dir : new File("src/main/res").listFiles()) {
      for (File file : dir.listFiles()) {
        if (!dir.getName().startsWith("values")) {
          // Each file outside values directories gives one entry, so "drawable-hdpi/icon.png"
          // becomes "drawable/icon" and qualified variants merge into one set entry.
          shipped.add(dir.getName().split("-")[0] + "/" + file.getName().split("\\.")[0]);
          continue;
        }
        for (Node n = parse(file).getFirstChild(); n != null; n = n.getNextSibling()) {
          if (n instanceof Element e) {
            // An item with a type attribute, such as an id, takes its kind from that attribute,
            // and other elements use their tag name.
            String type = e.hasAttribute("type") ? e.getAttribute("type") : e.getTagName();
            // Dots become underscores to match R field names, so "Theme.App" gives
            // "style/Theme_App".
            shipped.add(type + "/" + e.getAttribute("name").replace('.', '_'));
          }
        }
      }
    }
    assertEquals(declared, shipped);
  }

  @Test
  public void manifestIdentifiesTheBuild() throws Exception {
    Element manifest = parse(new File("src/main/AndroidManifest.xml"));
    assertEquals(BuildConfig.APPLICATION_ID, manifest.getAttribute("package"));
    // The numeric version code is turned into a string before it is compared with the attribute
    // text.
    assertEquals("" + BuildConfig.VERSION_CODE, manifest.getAttribute("android:versionCode"));
    assertEquals(BuildConfig.VERSION_NAME, manifest.getAttribute("android:versionName"));
  }
}
