/*
 * Finds property blocks in classpath resources and turns the matching ones into Product objects
 * for one product name. getProducts asks findManifests for every resource URL the class loader
 * reports under a decoded directory, whose file name comes from markerSuffix.
 * ManifestResource.readEntries splits each resource into blocks and keeps those whose name
 * property equals productName. A block is read one of two ways: if its first line parses as a
 * date, it is a fixed number of lines; otherwise it runs until an empty line. The class also acts
 * as a FileFilter that accepts paths ending in the same suffix.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

import com.teamdev.jxbrowser.chromium.DatedProductProperties;
import com.teamdev.jxbrowser.chromium.Product;
import com.teamdev.jxbrowser.chromium.ProductLocator;
import com.teamdev.jxbrowser.chromium.ProductProperties;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

final class ProductManifestLocator
  implements ProductLocator, FileFilter
{
  /**
   * Resolved once when the class loads; it is used both as the resource file name and as the
   * suffix in accept.
   */
  private static final String markerSuffix = resolveKey();
  private final String productName;
  
  // A system property of the same name overrides the default value.
  private static String resolveKey()
  {
    String key = ProductProperties.decode("-3pfdgyy7iw30e180852lch6dp");
    try
    {
      // Passing the key as its own default means an unset property yields the key. A
      // SecurityException is caught and also falls back to the key.
      String value = System.getProperty(key, key);
      return value;
    }
    catch (Exception e) {}
    return key;
  }
  
  /**
   * A null name is not checked here, but ManifestResource throws IllegalArgumentException for it
   * once any resource is found.
   */
  ProductManifestLocator(String productName)
  {
    this.productName = productName;
  }
  
  @Override
  public final List getProducts()
  {
    List products = new LinkedList();
    // Products come out in the class loader's resource order, and within each resource in file
    // order.
    for (Iterator<ManifestResource> iterator = findManifests(markerSuffix).iterator(); iterator.hasNext();)
    {
      ManifestResource manifest = iterator.next();
      LinkedList manifestProducts = new LinkedList();
      for (ProductProperties entry : manifest.readEntries()) {
        // Each Product keeps the URL of the resource it came from as a string.
        manifestProducts.add(new Product(entry, manifest.url.toString()));
      }
      products.addAll(manifestProducts);
    }
    return products;
  }
  
  @Override
  public final boolean accept(File file)
  {
    String path;
    // Only the path is lowercased; the suffix is compared exactly as it was resolved.
    return (path = file.getAbsolutePath()).toLowerCase().endsWith(markerSuffix);
  }
  
  private Collection<ManifestResource> findManifests(String fileName)
  {
    Collection<ManifestResource> manifests = new LinkedList<>();
    StringBuilder pathBuilder;
    (pathBuilder = new StringBuilder(ProductProperties.decode("-asu0f8zb2yey"))).append('/');
    pathBuilder.append(fileName);
    try
    {
      // getResources searches every classpath root, so several jars can each add a manifest. If an
      // IOException occurs, the URLs gathered so far are returned.
      Enumeration<URL> resources = getClass().getClassLoader().getResources(pathBuilder.toString());
      while (resources.hasMoreElements())
      {
        URL url = resources.nextElement();
        manifests.add(new ManifestResource(productName, url));
      }
    }
    catch (IOException e)
    {
      return manifests;
    }
    return manifests;
  }
  
  static final class ManifestResource
  {
    private final String productName;
    private final URL url;
    /**
     * This pattern matches the text form of Date.toString with English day and month names.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss zzz yyyy", Locale.ENGLISH);
    
    private ManifestResource(String productName, URL url)
    {
      if (productName == null) {
        throw new IllegalArgumentException("The productName parameter cannot be null.");
      }
      if (url == null) {
        throw new IllegalArgumentException("The url parameter cannot be null.");
      }
      this.url = url;
      this.productName = productName;
    }
    
    private Iterable<ProductProperties> readEntries()
    {
      Collection<ProductProperties> entries = new ArrayList<>();
      try
      {
        InputStream stream = url.openStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String firstLine;
        // Each pass reads one block. The line that ends a block is consumed: the empty line in the
        // undated case, or the extra line read after the limit in the dated case.
        while ((firstLine = reader.readLine()) != null)
        {
          ProductProperties entry;
          if (parseDate(firstLine) == null)
          {
            // An undated entry runs up to the next empty line.
            String line;
            StringBuilder blockBuilder = new StringBuilder();
            for (line = firstLine; (line != null) && (!line.isEmpty()); line = reader.readLine()) {
              blockBuilder.append(line).append('\n');
            }
            // Both this and the InputStreamReader use the platform default charset.
            ByteArrayInputStream blockStream = new ByteArrayInputStream(blockBuilder.toString().getBytes());
            entry = new ProductProperties(blockStream);
          }
          else
          {
            // A dated entry has a fixed number of lines; each line with a certain prefix adds two more.
            int lineLimit = 11;
            int lineCount = 0;
            String line = firstLine;
            StringBuilder blockBuilder = new StringBuilder();
            while ((lineCount < lineLimit) && (line != null))
            {
              if (line.startsWith(ProductProperties.decode("-1klba9o9enzdhkxsqlsitm8cm"))) {
                lineLimit += 2;
              }
              blockBuilder.append(line).append('\n');
              line = reader.readLine();
              lineCount++;
            }
            ByteArrayInputStream blockStream = new ByteArrayInputStream(blockBuilder.toString().getBytes());
            entry = new DatedProductProperties(blockStream);
          }
          // Blocks for other product names, or with no name property, are skipped.
          String entryProductName = entry.getProperty(ProductProperties.decode("1q7n272qd84"));
          if (productName.equals(entryProductName)) {
            entries.add(entry);
          }
        }
      }
      catch (IOException e)
      {
        // Any read failure throws away the entries already parsed, so the resource adds nothing.
        entries = new ArrayList<>();
      }
      return entries;
    }
    
    /**
     * Returns null when the text does not parse. DateFormat.parse(String) only needs a match from
     * the start of the text, so trailing text is ignored.
     */
    private static Date parseDate(String text)
    {
      try
      {
        Date date = dateFormat.parse(text);
        return date;
      }
      catch (ParseException e) {}
      return null;
    }
  }
}
