package oracle.apps.xdo.template.rtf;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.template.eft.EFTParagraph;
import oracle.apps.xdo.template.eft.EFTTable;
import oracle.apps.xdo.template.rtf.group.RTFGroupProvider;
import oracle.apps.xdo.template.rtf.table.RTFTable;

/**
 *  Instanciate RTFObjects based on Parsed Information Type
 *
 *  A EXTENSION can be used to overide a RTFObject found among parsed elements
 **/
public class RTFObjectFactory {

    public final static String RCS_ID="$Header: /export/home/devuser/cvsroot/ej/java/rtf/RTFObjectFactory.java,v 1.8 2004/08/31 07:17:26 jdoe Exp $";

    public final static boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

    /**
     * The parser type is recognised by this class-name suffix, not by instanceof.
     */
    public final static String RTF2XSL_CLASSNAME = "RTF2XSLParser";
    public final static String RTF2EFT_CLASSNAME = "RTF2EFTParser";

    /**
     *  Maps RTF token types to the class names (relative to a package)
     *  that implement them.
     **/
    static Hashtable EXTENSION = new Hashtable(10);
    static {
        // Values are class names relative to the packageName passed to getInstance. The start and
        // end bookmark tokens share one class.
        try {
            EXTENSION.put("shppictEX", "img.RTFImage");
            EXTENSION.put("bkmkstartEX", "field.RTFBookmark");
            EXTENSION.put("bkmkendEX", "field.RTFBookmark");
            EXTENSION.put("annotationEX", "RTFAnnotation");
            EXTENSION.put("atrfstartEX", "RTFAnnotation");
            EXTENSION.put("atrfendEX", "RTFAnnotation");
            EXTENSION.put("oraclearcsheaderEX", "extra.RTFArcsHeader");
        } catch (Exception e) {
        }
    }

    /**
     *  Instanciate the property class registered for the given RTF type.
     *
     *  The class name is looked up in EXTENSION and prefixed with the
     *  given package name, if any.  A DummyProperty is returned when
     *  no class is registered or it cannot be instanciated.
     *
     **/
    public static RTFProperty getInstance(String packageName,
                                          String rtfType) {
        // Example: ("oracle.apps.xdo.template.rtf", "bkmkstartEX") loads
        // oracle.apps.xdo.template.rtf.field.RTFBookmark.
        String className = (String)EXTENSION.get(rtfType);

        if (className != null) {
            try {
                RTFProperty propClass = null;
                String compiledName;
                if (packageName == null) {
                    compiledName = className;
                } else {
                    compiledName = packageName + "." + className;
                }
                // The class needs a public no-argument constructor and must extend RTFProperty.
                // Any failure, including a failed cast, falls back to DummyProperty.
                propClass = (RTFProperty) Class.forName(compiledName).newInstance();

                return propClass;
            } catch (Exception e) {
                e.printStackTrace();
                // Accept default
            }
        }
        // Never returns null; unregistered types get a DummyProperty.
        return new DummyProperty();
    }

    public final static class DummyProperty extends RTFProperty {
        public String toString() {
            return "";
        }
    }

    public static final RTFTable newTableInstance(Object przer) {
        if (przer instanceof RTFGroupProvider) {
            // The provider must also implement PDFPropertyProvider. Any provider that is not the
            // XSL parser gets the EFT variant.
            if (isXSLParser(przer)) {
                return new RTFTable((RTFGroupProvider)przer, (PDFPropertyProvider)przer);
            } else {
                return new EFTTable((RTFGroupProvider)przer, (PDFPropertyProvider)przer);
            }
        } else {
            return new RTFTable();
        }
    }

    public static final RTFParagraph newParagraphInstance(Object przer) {
        if (przer instanceof RTFGroupProvider) {
            if (isXSLParser(przer)) {
                return new RTFParagraph((RTFGroupProvider)przer);
            } else {
                return new EFTParagraph((RTFGroupProvider)przer);
            }
        } else {
            return new RTFParagraph();
        }
    }

    /**
     * Any class whose name ends with this suffix matches, and a null parser throws.
     */
    public static final boolean isXSLParser(Object parser) {
        return (parser.getClass().getName().endsWith(RTF2XSL_CLASSNAME));
    }

    public static final boolean isEFTParser(Object parser) {
        return (parser.getClass().getName().endsWith(RTF2EFT_CLASSNAME));
    }
}
