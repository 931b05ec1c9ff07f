package oracle.apps.xdo.template.rtf;

/**
 * Marks an RTFProperty that takes the keywords of its owner while it is the owner's extension
 * (a field, a shape, a picture, an object, ...): RTFProperty.parseKeyword hands them on only to
 * extensions that implement this interface.
 */
public interface RTFExtensionHandler
{
}
