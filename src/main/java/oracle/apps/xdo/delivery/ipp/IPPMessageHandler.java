package oracle.apps.xdo.delivery.ipp;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Encodes IPP requests and decodes IPP responses (RFC 8010).
 * <p>
 * A message is: version (2 bytes), operation id or status code (2 bytes),
 * request id (4 bytes), attribute groups, each a delimiter tag followed by
 * attributes, then the end-of-attributes tag (0x03) and the document data.
 * An attribute is value-tag (1 byte), name-length (2), name, value-length (2),
 * value; a further value of the same attribute has an empty name. A
 * collection starts with begCollection (0x34), has its members as
 * memberAttrName (0x4A) values, each followed by the member's value(s), and
 * ends with endCollection (0x37).
 */
public class IPPMessageHandler implements IPPConstants
{
  public static final String RCS_ID =
    "$Header$";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");

  private IPPMessageHandler()
  {
  }

  /**
   * Gets the number of bytes writeMessage writes for the request.
   */
  public static int getMessageLength(IPPRequest request)
    throws IOException
  {
    ByteArrayOutputStream buff = new ByteArrayOutputStream();
    writeMessage(request, buff);
    return buff.size();
  }

  /**
   * Writes the request, up to and including the end-of-attributes tag. The
   * document, if any, is written after it by the caller.
   */
  public static void writeMessage(IPPRequest request, OutputStream out)
    throws IOException
  {
    // The message is put together first, so that an unbuffered connection
    // gets it in one write.
    ByteArrayOutputStream buff = new ByteArrayOutputStream();
    DataOutputStream dout = new DataOutputStream(buff);

    dout.writeShort(request.getVersionNo());
    dout.writeShort(request.getOperationId());
    dout.writeInt(request.getRequestId());

    int op = request.getOperationId();
    boolean jobGroup = (op == OP_PRINT_JOB || op == OP_VALIDATE_JOB || op == OP_CREATE_JOB);

    dout.writeByte(TAG_OPERATION_ATTRIBUTES);
    writeAttributes(dout, request.getOperationAttributes());
    if (!jobGroup)
    {
      // Operations on an existing job (e.g. Get-Job-Attributes) name it with
      // operation attributes (job-id, job-uri).
      writeAttributes(dout, request.getJobAttributes());
    }
    else if (request.getJobAttributes().size() > 0)
    {
      dout.writeByte(TAG_JOB_ATTRIBUTES);
      writeAttributes(dout, request.getJobAttributes());
    }
    if (request.getPrinterAttributes().size() > 0)
    {
      dout.writeByte(TAG_PRINTER_ATTRIBUTES);
      writeAttributes(dout, request.getPrinterAttributes());
    }
    dout.writeByte(TAG_END_OF_ATTRIBUTES);
    dout.flush();

    buff.writeTo(out);
  }

  private static void writeAttributes(DataOutputStream out, Vector attrs)
    throws IOException
  {
    for (int i = 0; i < attrs.size(); i++)
    {
      IPPAttribute attr = (IPPAttribute) attrs.elementAt(i);
      if (attr == null)
      {
        continue;
      }
      writeAttribute(out, attr, attr.getName());
    }
  }

  /**
   * Writes all values of the attribute; the first with the name, the others
   * with an empty name.
   */
  private static void writeAttribute(DataOutputStream out, IPPAttribute attr, String name)
    throws IOException
  {
    Vector values = attr.getValues();
    for (int v = 0; v < values.size(); v++)
    {
      writeValue(out, attr.getValueTag(v), (v == 0) ? name : "", values.elementAt(v));
    }
  }

  private static void writeValue(DataOutputStream out, int tag, String name, Object value)
    throws IOException
  {
    byte[] nameBytes = name.getBytes("UTF-8");
    out.writeByte(tag);
    out.writeShort(nameBytes.length);
    out.write(nameBytes);

    if (tag == TAG_BEG_COLLECTION)
    {
      out.writeShort(0);
      Vector members = (value instanceof Vector) ? (Vector) value : new Vector();
      for (int i = 0; i < members.size(); i++)
      {
        IPPAttribute member = (IPPAttribute) members.elementAt(i);
        byte[] memberName = member.getName().getBytes("UTF-8");
        out.writeByte(TAG_MEMBER_ATTR_NAME);
        out.writeShort(0);
        out.writeShort(memberName.length);
        out.write(memberName);
        writeAttribute(out, member, "");
      }
      out.writeByte(TAG_END_COLLECTION);
      out.writeShort(0);
      out.writeShort(0);
      return;
    }

    byte[] data = encodeValue(tag, value);
    out.writeShort(data.length);
    out.write(data);
  }

  private static byte[] encodeValue(int tag, Object value)
    throws IOException
  {
    ByteArrayOutputStream buff = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(buff);

    if (tag >= 0x10 && tag <= 0x1f)
    {
      // out-of-band values have no data
    }
    else if (tag == TAG_INTEGER || tag == TAG_ENUM)
    {
      out.writeInt(((Number) value).intValue());
    }
    else if (tag == TAG_BOOLEAN)
    {
      out.writeByte(((Boolean) value).booleanValue() ? 1 : 0);
    }
    else if (tag == TAG_RANGE_OF_INTEGER)
    {
      int[] range = (int[]) value;
      out.writeInt(range[0]);
      out.writeInt(range[1]);
    }
    else if (tag == TAG_RESOLUTION)
    {
      int[] res = (int[]) value;
      out.writeInt(res[0]);
      out.writeInt(res[1]);
      out.writeByte(res[2]);
    }
    else if (value instanceof byte[])
    {
      out.write((byte[]) value);
    }
    else if (tag == TAG_TEXT_WITH_LANGUAGE || tag == TAG_NAME_WITH_LANGUAGE)
    {
      // a String[] {language, text}
      String[] pair = (String[]) value;
      byte[] lang = pair[0].getBytes("US-ASCII");
      byte[] text = pair[1].getBytes("UTF-8");
      out.writeShort(lang.length);
      out.write(lang);
      out.writeShort(text.length);
      out.write(text);
    }
    else
    {
      out.write(value.toString().getBytes("UTF-8"));
    }
    out.flush();
    return buff.toByteArray();
  }

  /**
   * Reads an IPP response (or any IPP message) up to the end-of-attributes
   * tag. Attributes of the operation, job and printer groups are kept in
   * their groups, with the occurrence of their group as attribute set id;
   * those of other groups (e.g. unsupported attributes) are read and
   * dropped.
   */
  public static IPPMessage generateIPPMessage(InputStream in)
    throws IOException
  {
    DataInputStream din = new DataInputStream(in);
    IPPMessage msg = new IPPMessage();

    msg.setVersionNo(din.readUnsignedShort());
    msg.setStatusCode(din.readUnsignedShort());
    msg.setRequestId(din.readInt());

    int group = 0;
    int opSets = 0;
    int jobSets = 0;
    int printerSets = 0;
    int setId = 0;
    IPPAttribute current = null;

    while (true)
    {
      int tag = din.read();
      if (tag == -1)
      {
        throw new EOFException("The IPP message ends before its end-of-attributes tag.");
      }
      if (tag == TAG_END_OF_ATTRIBUTES)
      {
        break;
      }
      if (tag < 0x10)
      {
        // a new attribute group
        group = tag;
        current = null;
        if (group == TAG_OPERATION_ATTRIBUTES)
        {
          setId = ++opSets;
        }
        else if (group == TAG_JOB_ATTRIBUTES)
        {
          setId = ++jobSets;
        }
        else if (group == TAG_PRINTER_ATTRIBUTES)
        {
          setId = ++printerSets;
        }
        continue;
      }

      String name = readString(din, din.readUnsignedShort(), "UTF-8");
      int valueTag = tag;
      Object value = readValue(din, tag);
      if (tag == TAG_TEXT_WITH_LANGUAGE)
      {
        valueTag = TAG_TEXT;
      }
      else if (tag == TAG_NAME_WITH_LANGUAGE)
      {
        valueTag = TAG_NAME;
      }

      if (name.length() == 0)
      {
        // a further value of the attribute before
        if (current != null)
        {
          current.addValue(valueTag, value);
        }
        continue;
      }

      current = new IPPAttribute(valueTag, name, value);
      current.setAttributeSetId(setId);
      if (group == TAG_OPERATION_ATTRIBUTES)
      {
        msg.addOperationAttribute(current);
        if ("attributes-charset".equals(name))
        {
          msg.mCharset = (String) value;
        }
        else if ("attributes-natural-language".equals(name))
        {
          msg.mNaturalLang = (String) value;
        }
      }
      else if (group == TAG_JOB_ATTRIBUTES)
      {
        msg.addJobAttribute(current);
      }
      else if (group == TAG_PRINTER_ATTRIBUTES)
      {
        msg.addPrinterAttribute(current);
      }
    }
    return msg;
  }

  /**
   * Reads the value-length and value of an attribute whose tag and name have
   * been read. text/nameWithLanguage give their text only.
   */
  private static Object readValue(DataInputStream in, int tag)
    throws IOException
  {
    int len = in.readUnsignedShort();

    if (tag == TAG_BEG_COLLECTION)
    {
      skip(in, len);
      return readCollection(in);
    }
    if (tag >= 0x10 && tag <= 0x1f)
    {
      skip(in, len);
      return "";
    }
    if ((tag == TAG_INTEGER || tag == TAG_ENUM) && len == 4)
    {
      return new Integer(in.readInt());
    }
    if (tag == TAG_BOOLEAN && len == 1)
    {
      return Boolean.valueOf(in.readByte() != 0);
    }
    if (tag == TAG_RANGE_OF_INTEGER && len == 8)
    {
      return new int[]{ in.readInt(), in.readInt() };
    }
    if (tag == TAG_RESOLUTION && len == 9)
    {
      return new int[]{ in.readInt(), in.readInt(), in.readByte() };
    }
    if (tag == TAG_TEXT_WITH_LANGUAGE || tag == TAG_NAME_WITH_LANGUAGE)
    {
      byte[] data = new byte[len];
      in.readFully(data);
      DataInputStream d = new DataInputStream(new java.io.ByteArrayInputStream(data));
      int langLen = d.readUnsignedShort();
      skip(d, langLen);
      int textLen = d.readUnsignedShort();
      return readString(d, textLen, "UTF-8");
    }
    if (tag >= 0x40 && tag <= 0x5f)
    {
      return readString(in, len, "UTF-8");
    }
    byte[] data = new byte[len];
    in.readFully(data);
    return data;
  }

  /**
   * Reads the members of a collection up to its endCollection value.
   * @return a Vector of IPPAttribute, one per member
   */
  private static Vector readCollection(DataInputStream in)
    throws IOException
  {
    Vector members = new Vector();
    IPPAttribute member = null;
    String memberName = null;

    while (true)
    {
      int tag = in.read();
      if (tag == -1)
      {
        throw new EOFException("The IPP message ends inside a collection.");
      }
      // members have empty names
      skip(in, in.readUnsignedShort());

      if (tag == TAG_END_COLLECTION)
      {
        skip(in, in.readUnsignedShort());
        return members;
      }
      if (tag == TAG_MEMBER_ATTR_NAME)
      {
        memberName = readString(in, in.readUnsignedShort(), "UTF-8");
        member = null;
        continue;
      }

      Object value = readValue(in, tag);
      int valueTag = (tag == TAG_TEXT_WITH_LANGUAGE) ? TAG_TEXT :
                     (tag == TAG_NAME_WITH_LANGUAGE) ? TAG_NAME : tag;
      if (member == null)
      {
        member = new IPPAttribute(valueTag, memberName, value);
        members.addElement(member);
      }
      else
      {
        member.addValue(valueTag, value);
      }
    }
  }

  private static String readString(DataInputStream in, int len, String enc)
    throws IOException
  {
    byte[] data = new byte[len];
    in.readFully(data);
    return new String(data, enc);
  }

  private static void skip(DataInputStream in, int len)
    throws IOException
  {
    in.readFully(new byte[len]);
  }
}
