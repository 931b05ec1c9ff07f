package oracle.apps.xdo.delivery.smtp;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.DeliveryUtil;

/**
 * The class representing a mail attachment.
 */
public class Attachment extends MimeMultipart implements SMTPPropertyDefinitions {

    private OutputStream mOut;
    private Hashtable mImages;
    protected Hashtable mProps;
    private int refid;

    
    public Attachment() throws MessagingException {
        super();
        this.setSubType("mixed");
    }

    public Attachment(DataSource src) throws MessagingException {
        super(src);
        this.setSubType("mixed");
    }
    
    public Attachment(Hashtable props) throws MessagingException {
        super();
        this.mProps=props;
        this.setSubType("mixed");
    }

    public void setProperties(Hashtable props) {
        this.mProps=props;
    }
    
    
    /**
     * Parses an HTML document specified by docName and adds it as a HTML content.
     * Images with relative URLs will be added to the mail as
     * part of multipart/related.
     *
     * @param docName the HTML document name containing the full path.
     * @exception DeliveryException
     *              DeliveryException, which is wrapping IOException can be thrown
     *              when the docName is invalid.
     */
    public void addHtmlAttachment(String docName) throws DeliveryException {
        addHtmlAttachment(docName, new MimeBodyPart(), null);
    }

    /**
     * Parses an HTML document specified by docName and adds it as a HTML content.
     * Images with relative URLs will be added to the mail as
     * part of multipart/related.
     *
     * @param docName the HTML document name containing the full path.
     * @param prefixKey the string with which the src attribute start.
     * @param prefixValue the string by which the prefixKey is replaced.
     * @exception DeliveryException
     *              DeliveryException, which is wrapping IOException can be thrown
     *              when the docName is invalid.
     */
    public void addHtmlAttachment(String docName,String prefixKey,String prefixValue) throws DeliveryException {
        Hashtable prefixes=new Hashtable(1);
        prefixes.put(prefixKey,prefixValue);
        addHtmlAttachment(docName, new MimeBodyPart(), prefixes);
    }

    /**
     * Parses an HTML document specified by docName and adds it as a HTML content.
     * Images with relative URLs will be added to the mail as
     * part of multipart/related.
     *
     * @param docName the HTML document name containing the full path.
     * @param prefixes set of prefixes, which will be used to resolve
     *        the source's paths of images within the HTML document.
     * @exception DeliveryException
     *              DeliveryException, which is wrapping IOException can be thrown
     *              when the docName is invalid.
     */
    public void addHtmlAttachment(String docName,Hashtable prefixes) throws DeliveryException {
        addHtmlAttachment(docName, new MimeBodyPart(), prefixes);
    }

    /**
     * Parses an HTML document specified by docName and adds it as a HTML content.
     * Images with relative URLs will be added to the mail as
     * part of multipart/related.
     *
     * @param docName the HTML document name containing the full path.
     * @param bodyPart a MIME part corresponding to the HTML content part.
     * @param prefixes set of prefixes, which will be used to resolve
     *        the source's paths of images within the HTML document.
     * @exception DeliveryException
     *              DeliveryException, which is wrapping IOException can be thrown
     *              when the docName is invalid.
     */
    public void addHtmlAttachment(String docName, MimeBodyPart bodyPart,Hashtable prefixes) throws DeliveryException {
        InputStream htmlInput = null;

        try {
            File docFile = new File(docName);
            FileInputStream htmlInput1 = new FileInputStream(docFile); // FileNotFoundException is an IOException
            htmlInput = htmlInput1;
            String fileName=docFile.getName();
            String dirName=docFile.getParent();
            addHtmlAttachment(htmlInput1, fileName, dirName, bodyPart, prefixes);
            htmlInput1.close();
            htmlInput1 = null;
            htmlInput = null;
        } catch (java.io.IOException ioe) {
            throw new DeliveryException(ioe);
        } finally {
            if (htmlInput != null) {
                try { htmlInput.close(); } catch (IOException e) { }
            }
            htmlInput = null;
        }
    }

    /**
     * Parses an HTML document read from ins and adds it as a HTML content.
     * Images with relative URLs will be added to the mail as
     * part of multipart/related.
     *
     * @param ins a HTML document to be parsed.
     * @param name name of the html document. which is used when attached to the mail.
     * @param dirName the directory path for the html document, which is used when resolve
     *                image file's full path.
     * @param bodyPart a MIME part corresponding to the HTML content part.
     * @param prefixes set of prefixes, which will be used to resolve
     *        the source's paths of images within the HTML document.
     * @exception DeliveryException
     *              DeliveryException, which is wrapping IOException or MessagingException
     *              can be thrown when the document cannot be read or attached.
     */
    public void addHtmlAttachment(InputStream ins,String name,String dirName,MimeBodyPart bodyPart,Hashtable prefixes) throws DeliveryException{

        DeliveryUtil.log(this,"Start parsing HTML file...(filename:"+name+")"+"(current dir:"+dirName+")",1,mProps);

        int b; // set 1 byte as an integer, as you read a byte of HTML file.
        ByteArrayOutputStream tmpHtml = new ByteArrayOutputStream(); // html content without image binary.
        byte[] readBuf;
        int contentID = 0;
        ByteArrayOutputStream imgTag = null;
        mImages = new Hashtable(); // IMPORTANT: this hashtable should be recreated for each HTML document we parse.
        // The bytes read after a '<' that does not open an img tag are given back.
        PushbackInputStream pin = new PushbackInputStream(ins, 4);
        try {
            while ((b = pin.read()) != -1) {
                if (b == '<') {
                    tmpHtml.write(b);
                    readBuf = new byte[4];
                    int readN = 0;
                    int c;
                    while (readN < 4 && (c = pin.read()) != -1) {
                        readBuf[readN++] = (byte) c;
                    }
                    if (readN == 4 &&
                        (readBuf[0] == 'i' || readBuf[0] == 'I') &&
                        (readBuf[1] == 'm' || readBuf[1] == 'M') &&
                        (readBuf[2] == 'g' || readBuf[2] == 'G') && readBuf[3] == ' ') {

                        refid++;
                        DeliveryUtil.log(this,refid+"th <img> tag - Beginning of the tag.",1,mProps);
                        imgTag = new ByteArrayOutputStream();
                        imgTag.write(readBuf);
                        int tagEnd; 
                        // read until the img tag closes, keeping its other attributes such as width and height.
                        while ((tagEnd = pin.read()) != '>' && tagEnd != -1) {
                            imgTag.write(tagEnd);
                        }
                        
                        if(tagEnd==-1){
                            DeliveryUtil.log(this,"Reached the end of the HTML document before closing <img> tag... output the contents as is.",1,mProps);
                            // if img tag does not complete before extracting entire HTML doc, output it as is.
                            tmpHtml.write(imgTag.toByteArray());
                        }else{
                            imgTag.write(tagEnd);
                            DeliveryUtil.log(this,refid+"th <img> tag - Reached the end of the tag.",1,mProps);

                            String src = findAttribute(imgTag.toString(), "src");
                            if(src==null){
                                DeliveryUtil.log(this,refid+"th <img> tag - No src attribute found",1,mProps);
                                // if src attribute cannot be found, output the contents as is.
                                tmpHtml.write(imgTag.toByteArray());
                            
                            }else{
                                DeliveryUtil.log(this,refid+"th <img> tag - Got the image src: "+src,1,mProps);
                                Object val=isAvailable(src,dirName,prefixes);
                                if (val != null) {
                                    mImages.put(String.valueOf(refid), val);
                                    tmpHtml.write(replaceString(imgTag.toString(),
                                                                src, "cid:" + refid).getBytes()); // first param is original image tag
                                    // replace the original src attribute with cid:XX
                                    DeliveryUtil.log(this,refid+"th <img> tag - img entity is reachable. Value will be replaced with cid:"+refid,1,mProps);
                                } else { // case image is not reachable
                                    tmpHtml.write(imgTag.toByteArray());
                                    DeliveryUtil.log(this,refid+"th <img> tag - img entity is unreachable. Value will be used as is.",1,mProps);
                                }
                            }                           
                        }
                    } else {
                        // case tag is not img: the bytes are read again, so a '<' among them
                        // starts the next tag.
                        pin.unread(readBuf, 0, readN);
                    }
                } else {
                    tmpHtml.write(b);
                }
            }
            DeliveryUtil.log(this,"Reached the end of InputStream.",1,mProps);

            // create htmlContent as a multipart object.
            Attachment attachedImages = new Attachment();
            attachedImages.setSubType("related");

            // add a HTML document.
            OutputStream os = attachedImages.addAttachment(name, "text/html",
                                                           bodyPart, -1);
            os.write(tmpHtml.toByteArray());
            os.flush();
            os.close();
            os=null;
            DeliveryUtil.log(this,tmpHtml.toString(),1,mProps);
            tmpHtml = null;
            
            // convert image files to streams.
            InputStream images = null;
            Object value;
            String imgName = null;
            String cid = null;
            // add images and make MimeBodyPart for each image.
            
            for (Enumeration keys = mImages.keys(); keys.hasMoreElements(); ) {
                cid = (String) keys.nextElement();
                value = mImages.get(cid);
                DeliveryUtil.log(this,"Adding an image (cid:"+cid+")",1,mProps);

                if (value.getClass().getName().equals("java.io.File")) {
                    images = new FileInputStream((File) value);
                    imgName = ((File) value).getName();
                }
                MimeBodyPart imgBody = new MimeBodyPart();
                try {
                    imgBody.setHeader("Content-ID", "<" + cid + ">");
                    attachedImages.addAttachment(imgName, "image/jpg", imgBody, images);
                } finally {
                    images.close();
                }
                images = null;
            }

            MimeBodyPart htmlAttachment = new MimeBodyPart();
            htmlAttachment.setContent(attachedImages);
            this.addBodyPart(htmlAttachment);
            
            // IMPORTANT: explicitly set the mImages to null because it must be empty after this method.
            mImages = null;
        } catch (IOException ioe) {
            throw new DeliveryException(ioe);
        } catch (MessagingException me) {
            throw new DeliveryException(me);
        }
    }

    /**
     * Adds an ordinary Multipart/mixed attachment from an InputStream object.
     *
     * @param name    the filename with which the attachment file goes.
     * @param mime    MIME type of the attachment content file.
     * @param ins     InputStream -- extracted attachment file content. The stream won't be closed
     *				  by this method. Thus caller to this method is responsible for closing the stream.
     */
    public void addAttachment(String name, String mime, InputStream ins) throws DeliveryException{
        addAttachment(name, mime, new MimeBodyPart(), ins);
    }

    /**
     * Adds an ordinary Multipart/mixed attachment from a file.
     *
     * @param path    the path for the attachment file.
     * @param name    the filename with which the attachment file goes.
     * @param mime    MIME type of the attachment content file.
     */
    public void addAttachment(String path, String name, String mime) throws DeliveryException{

        InputStream ins =null;
        try {
            ins = new BufferedInputStream(new FileInputStream(path));
            addAttachment(name, mime, new MimeBodyPart(), ins);
            ins.close();
        } catch (IOException ioe) {
            throw new DeliveryException(ioe);
        } finally {
            if (ins != null) {
                try { ins.close(); } catch (IOException e) { }
            }
            ins = null;
        }
    }

    /**
     * Reads the content from an InputStream and adds it as an Attachment.
     * Developers who want to add multiple attachments in multiparts/mixed
     * MIME part should use this method instead of passing MimeMultipart object
     * as the parameter.
     *
     */
    public void addAttachment(String name,
                              String mime,
                              MimeBodyPart bodyPart,
                              InputStream ins) throws DeliveryException{

        try {
            closeOutputStream();

            OutputStream os = addAttachment(name, mime, bodyPart, -1);
            byte[] buff = new byte[8192];
            int readB = -1;
            while ((readB = ins.read(buff)) != -1) {
                os.write(buff, 0, readB);
            }
            os = null;
        } catch (IOException ioe) {
            throw new DeliveryException(ioe);
        }
    }

    /*
     * Adds an ordinary Multipart/mixed attachment
     * and returns OutputStream to write the file to.
     * Unlike another addAttachment() method, you can get an OutputStream
     * to write the file. So developers who have streamed contents can use
     * this method.
     */
    public OutputStream addAttachment(String name,String mime) throws DeliveryException{
        return addAttachment(name,mime,new MimeBodyPart(),-1);
    }

    public OutputStream addAttachment(String name, String mimeType, MimeBodyPart bodyPart,int index) throws DeliveryException {

        DeliveryUtil.log(this,"Adding an attachment ...(filename:"+name+")"+"(content type:"+mimeType+")",1,mProps);
        StreamDataSource source = null;
        try {
            closeOutputStream();

            source = new StreamDataSource("test".getBytes(), mimeType); // the actual content is written through the returned stream.
            bodyPart.setDataHandler(new DataHandler(source));
            try{
                if(mProps!=null && mProps.get("SMTP_CHARACTER_ENCODING:String")!=null){
                    bodyPart.setFileName(MimeUtility.encodeText(name, (String)mProps.get("SMTP_CHARACTER_ENCODING:String"), "B"));            
                }else{
                    bodyPart.setFileName(MimeUtility.encodeText(name, "UTF-8", "B"));
                }
            }catch(UnsupportedEncodingException uee){
                bodyPart.setFileName(name); 
            }
            mOut = source.getOutputStream();
            if (index == -1) {
                this.addBodyPart(bodyPart);
            } else {
                this.addBodyPart(bodyPart, index);
            }
            
        } catch (MessagingException me) {
            throw new DeliveryException(me);
        } catch (IOException ioe) {
            throw new DeliveryException(ioe);
        }

        return mOut;
    }


    /**
     * Close the OutputStream of the current attachment.
     * This method must be called after writing the entire file data.
     *
     */
    protected void closeOutputStream() throws IOException {
        if (mOut != null) {
            mOut.flush();
            mOut.close();
        }
        mOut = null;
    }

    /**
     * Checks whether the src attribute of an img tag points to a readable local file.
     * When prefixes are given, a src starting with one of the keys gets that key
     * replaced by its value. If no key matches and the src starts with "/", the value
     * for the "/" key replaces the leading slash.
     * The resulting path is checked as is first, then relative to docPath.
     * http and https URLs are never treated as available.
     *
     * @param path the string that will be checked. the src attribute for img tag.
     * @param docPath the directory of the HTML document which includes the img tag.
     * @param prefixes the hashtable which has prefixes as its keys and path as its values.
     *          e.g. {"/"=>"/var/apache/htdocs/"}
     * @return the readable File, else null.
     */
    private static Object isAvailable(String path, String docPath,Hashtable prefixes) {

        Object val = null;

        if(prefixes!=null){
            boolean prefixedSrc=false;
            
            String rootPrefix=null;
            if(prefixes.get("/")!=null)
                rootPrefix=(String)prefixes.get("/");

            for (Enumeration keys = prefixes.keys(); keys.hasMoreElements(); ) {
                String cid = (String) keys.nextElement();
                
                if(!cid.equals("/") && path.startsWith(cid)){
                    path=(String)prefixes.get(cid)+path.substring(cid.length()); // replace the prefix & assign new string to path.
                    prefixedSrc=true;
                    break;
                }
            }
            if(!prefixedSrc && path.startsWith("/") && rootPrefix!=null){ // in case img src doesn't match to any prefix && rootPrefix exists
                path=rootPrefix+path.substring(1);
            }
        }
        
            if (!path.startsWith("http://") && !path.startsWith("https://")) {
                File checkFile = new File(path);
                if (checkFile.exists() && checkFile.canRead()) {
                    return checkFile;
                }
                // then check the path relative to the directory of the html doc.
                checkFile = new File(docPath, path); 
                if (checkFile.exists() && checkFile.canRead()) {
                    return checkFile;
                }
            
            } else {
                return null;
            }
       
        return val;
    }


    /**
     * Helper method for parsing html content.
     * This method tries to find an attribute from a given tag. A sample invocation is:
     * findAttribute("<img width=\"640\" height=\"480\" src=\"dsc00020.jpg\">","src").
     * In this case we get "dsc00020.jpg" as the output.
     */
    private static String findAttribute(String str, String token) {

        int foundat = -1;
        int foundatLast = 0;
        int iter = 0;
        String tmpStr = str.toLowerCase();
        foundat = tmpStr.indexOf(" " + token);
        if (foundat == -1)
            return null;

        foundat += (token.length() + 1);
        while (true) {
            if (str.charAt(foundat) == '=') {
                foundat++;
                while (true) {
                    if (str.charAt(foundat) == '"') {
                        foundat++;
                        foundatLast = foundat;
                        while (foundat < str.length()) {
                            if (str.charAt(foundat) == '"')
                                return str.substring(foundatLast,
                                                     foundat);
                            foundat++;
                        }
                        return null;
                    }
                    if (str.charAt(foundat) == ' ') {
                        foundat++;
                    } else {
                        return null;
                    }
                }
            }
            if (str.charAt(foundat) == ' ') {
                foundat++;
            } else {
                return null;
            }
        }
    }

    /**
     * This method replaces a part of string to other string.
     */

    private static String replaceString(String original, String oldStr,
                                        String newStr) {

        int foundat = -1;
        if ((foundat = original.indexOf(oldStr)) == -1)
            return original;
        StringWriter sw = new StringWriter();
        sw.write(original.substring(0, foundat));
        sw.write(newStr);
        sw.write(original.substring(foundat + oldStr.length()));
        return sw.toString();
    }
    
    public static final String RCS_ID = "$Header: Attachment.java 115.0 2003/08/26 00:00:00 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.smtp");
    
}
