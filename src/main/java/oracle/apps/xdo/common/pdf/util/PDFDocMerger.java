package oracle.apps.xdo.common.pdf.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.common.config.ConfigReader;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.FormInfoCollector;
import oracle.apps.xdo.template.pdf.PDFParser;
import oracle.apps.xdo.template.pdf.PDFWriter;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.font.FontController;
import oracle.apps.xdo.template.pdf.object.Catalog;
import oracle.apps.xdo.template.pdf.object.FPAnnot;
import oracle.apps.xdo.template.pdf.object.FPFormField;
import oracle.apps.xdo.template.pdf.object.Pages;
import oracle.apps.xdo.template.pdf.util.ContentsUtil;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.PDFObjectDictionary;
import oracle.apps.xdo.template.pdf.util.VersionUtil;

/**
  *
  * Description
  *
  * This class takes PDF documents as input and merges them into one PDF document
  * written to an OutputStream or a File.
  *
  * Functionality supported :
  *
  *   - addition of page numbers over the merged document.
  *   - drawing of watermarks
  *   - configuration :
  *         * From the default configuration resource
  *         * Using Hashtable
  *         * Using Java Property class
  *   - security settings
  *   - font substitutions
  *   - merging of form fields
  *
  * To use this class,
  *
  *  1. Create PDFDocMerger instance
  *  2. set its various properties if needed
  *  3. call mergePDFDocs
 **/
public class PDFDocMerger
{
	public static final String RCS_ID = "$Header$";
	/**
	 * Registers this class's version when the class is loaded.
	 */
	public static final boolean RCS_ID_RECORDED =
			VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.common.pdf.util");
	
	// Private fields -------------------------------------------------------------------------------------------
	
	private OutputStream                       extraTemplate;
	private PDFUtility                         pdfConcat;
	// Container checking if input is appropriate and catcating PDFs
	
	private Hashtable                          pageNumberTable;
	// Field info for page number information
	private boolean                            needInit         = false;
	// If initialization is needed
	private int                                fontPostfix;
	private FontStruct                         fontStruct;
	// information keeper of page number
	private Type1FontDef                       type1FontDef;
	// information keeper of Type 1 font
	private FontController                     fontFactory;
	// embedding FontFactory
	private Hashtable                          mWatermarkTable;
	// Watermark Objects setting
	private Hashtable[]                        mWatermarkTables;
	private Properties                         mSecurityTable;
	// Security setting Props
	private String                             mTmpDir;
	// specifying temporary directory
	private boolean                            mAreFields       = true;
	// whether the document has form field or not
	private boolean                            mAreFieldsByUser = false;
	// whether the user has set pdf-document-no-field
	private ArgumentStorage                    mArgs;
	//  property storage for font substitutions
	private Properties                         mFontSubProps;
	
	
	// Defines for key values for watermark methods
	public static String WATERMARK_TEXT_DEFAULT = "bg.text.default.value";
	public static String WATERMARK_TEXT = "bg.text.value";
	public static String WATERMARK_POSITION = "bg.text.start.pos";
	public static String WATERMARK_ANGLE = "bg.text.angle";
	public static String WATERMARK_COLOR = "bg.text.color";
	public static String WATERMARK_TO = "bg.where";
	public static String WATERMARK_FONT = "BaseFontName";
	public static String WATERMARK_FONT_SIZE = "FontSize";
	
	
	
	//-------------------------------------------------------------------------------------------------------------
	//------------------------------------------ Inner classes --------------------------------------------------
	//-------------------------------------------------------------------------------------------------------------
	
	
	
	
	
	//-------------------------------------- setting page font information --------------------------------------
	
	
	class FontStruct
	{
		
		
		/**
		 * Page number settings. The default posX "0" turns page numbering off, and startPageIdx is
		 * 0-based.
		 */
		String posX           = "0";
		// position on the horizontal axis
		String posY           = "0";
		// position on the vertical axis
		String adobeType1FontName = "Helvetica";
		float  fontSize       = 8;
		String initialValue   = "1";
		// value which starts counting on the page
		String startPageIdx   = "0";
		// at what page the page number starts appearing
		
		
		FontStruct()
		{
		}
		
	}   // End of Inner Class
	
	
	
	
	
	
	
	//-------------- Easy packaging of different types of input/output into one object ------------------
	
	
	
	class ArgumentStorage
	{
		
		
		/**
		 * Either the stream pair or the file pair is set, matching the constructor used.
		 */
		public InputStream[]             inputStreams;
		public OutputStream              outputStream;
		public File[]                    inputFiles;
		public File                      outputFile;
		
		
		ArgumentStorage()
		{
			
			
		}
		
	}   // End of Inner Class
	
	
	
	
	
	
	
	//------------------------- Contains all utility routine to manipulate PDF object --------------------
	
	
	
	class PDFUtility
	{
		
		
		/**
		 * Merges by appending every document into the first parser. The mDest* fields are taken
		 * from that parser, and the output is written from it.
		 */
		private PDFParser[]                   mPDFParsers;
		private Hashtable                     mDestObjectStorage;
		private Vector                        mDestObjectNumbers;
		private Vector                        mDestAllocFlags;
		private Vector                        mDestReuseNumbers;
		private PDFObjectDictionary           mDestObjectDictionary;
		private Hashtable                     mFieldInfo;
		
		private String                        mTempDirectory;
		private ArgumentStorage               mArgs;
		private int                           mInputLength;
		private boolean                       mAreFields = true;
		
		
		// Constructor
		PDFUtility(PDFParser[] pdfParsers, OutputStream output)
		{
			mArgs.outputStream = output;
			
			mPDFParsers = pdfParsers;
			mDestObjectStorage = mPDFParsers[0].getObjectStorage();
			mDestObjectNumbers = mPDFParsers[0].getObjectNumbers();
			mDestAllocFlags    = mPDFParsers[0].getAllocFlags();
			mDestReuseNumbers  = mPDFParsers[0].getReuseNumbers();
			
			
			mDestObjectDictionary = new PDFObjectDictionary(mPDFParsers[0]);
		}
		
		
		// Constructor
		PDFUtility(File[] inputFiles, File outputFile)
		throws Exception
		{
			this(inputFiles, outputFile, null);
		}
		
		// Constructor
		PDFUtility(File[] inputFiles, File outputFile, String tempDir)
		throws Exception
		{
			this(tempDir);
			
			mArgs.outputFile = outputFile;
			
			mInputLength = inputFiles.length;
			mPDFParsers  = new PDFParser[mInputLength];
			
			try
			{
				FileInputStream fis = new FileInputStream(inputFiles[0]);
				try
				{
					if (mTempDirectory != null)
					{
						mPDFParsers[0] = new PDFParser(fis, mTempDirectory);
					}
					else
					{
						mPDFParsers[0] = new PDFParser(fis);
					}
				}
				finally
				{
					fis.close();
				}
			}
			catch (IOException ioe)
			{
				Logger.log("The first input to be merged has problem and caused stopping merging", 5);
				Logger.log(ioe);
				// On a failed first file, the constructor throws instead of returning a
				// half-built instance.
				throw ioe;
			}
			
			mFieldInfo = mPDFParsers[0].getFormCollector().getFieldInfo();
			mArgs.inputFiles = inputFiles;
			
			mDestObjectDictionary = new PDFObjectDictionary(mPDFParsers[0]);
			
			mDestObjectStorage = mPDFParsers[0].getObjectStorage();
			mDestObjectNumbers = mPDFParsers[0].getObjectNumbers();
			mDestAllocFlags    = mPDFParsers[0].getAllocFlags();
			mDestReuseNumbers  = mPDFParsers[0].getReuseNumbers();
		}
		
		
		// Constructor
		PDFUtility(InputStream[] streams, OutputStream output)
		throws Exception
		{
			this(streams, output, null);
			
		}
		
		// Constructor motherly
		PDFUtility(String tempDir)
		{
			mTempDirectory = tempDir;
			
			mArgs    = new ArgumentStorage();
		}
		
		// Main Constructor
		PDFUtility(InputStream[] streams, OutputStream output, String tempDir)
		throws Exception
		{
			this(tempDir);
			
			mArgs.outputStream = output;
			
			mInputLength = streams.length;
			mPDFParsers  = new PDFParser[mInputLength];
			
			if (mTempDirectory != null)
			{
				mPDFParsers[0] = new PDFParser(streams[0], mTempDirectory);
			}
			else
			{
				mPDFParsers[0] = new PDFParser(streams[0]);
			}
			
			mFieldInfo =  mPDFParsers[0].getFormCollector().getFieldInfo();
			mArgs.inputStreams = streams;
			
			mDestObjectDictionary  = new PDFObjectDictionary(mPDFParsers[0]);
			
			mDestObjectStorage = mPDFParsers[0].getObjectStorage();
			mDestObjectNumbers = mPDFParsers[0].getObjectNumbers();
			mDestAllocFlags    = mPDFParsers[0].getAllocFlags();
			mDestReuseNumbers  = mPDFParsers[0].getReuseNumbers();
		}
		
		
		void processFields(boolean areFields)
		{
			mAreFields = areFields;
		}
		
		
		
		
		PDFParser getConsolidatedDoc()
		{
			// Returns null once writeOutput has run.
			if (mPDFParsers != null && mPDFParsers[0] != null)
				return mPDFParsers[0];
			else
				return null;
		}
		
		
		int getNumOfObjects(int targetIdx)
		{
			return mPDFParsers[targetIdx].getObjectNumbers().size();
		}
		
		
		void removeCatalog(int targetIdx)
		{
			//Compute target offset ==> getNumOfObjects(0)
			//Determine target Catalog key ==> targetKey = getRootKey() + targetOffset
			int targetOffset = getNumOfObjects(0);
			// getRootKey() still returns the unshifted root, so the offset is added here. Shifted
			// source objects are stored under number plus offset.
			Integer targetKey = mPDFParsers[targetIdx].getRootKey();
			Integer destCatKey = new Integer(targetKey.intValue() + targetOffset);
			
			//Determine index of the Catalog object in Source to be deleted ==> targetIdx
			int targetObjectNumIdx = mPDFParsers[targetIdx].getObjectNumbers().indexOf(destCatKey);
			//Set the catalog object being targeted to zero.
			mPDFParsers[targetIdx].getObjectStorage().put(destCatKey, "");
			// The emptied catalog is flagged free so consolidate copies it as a free entry. It
			// must run after linkPages, which reads this catalog.
			mPDFParsers[targetIdx].getAllocFlags().setElementAt("f", targetObjectNumIdx);
		}
		
		
		/**
		 * Hangs the source page tree under the destination /Pages as a kid and points the source
		 * /Pages /Parent back at it. The source catalog must still be present when this runs.
		 */
		void linkPages(int targetIdx)
		throws Exception
		{
			//Compute target offset ==> getNumOfObjects(0)
			//Determine Pages key ==> srcPagesKey = getRootKey() + targetOffset
			int targetOffset = getNumOfObjects(0);
			Integer targetKey = mPDFParsers[targetIdx].getRootKey();
			Integer destCatKey = new Integer(targetKey.intValue() + targetOffset);
			Catalog catalog = (Catalog)Catalog.createInstance((String)mPDFParsers[targetIdx].getObjectStorage().get(destCatKey));
			StringTokenizer st = new StringTokenizer(catalog.getPages());
			Integer srcPagesKey = new Integer(st.nextToken());
			String srcPages = (String)mPDFParsers[targetIdx].getObjectStorage().get(srcPagesKey);
			Pages pages = (Pages)Pages.createInstance(srcPages);
			
			//Determine Pages key ==> destPagesKey = getRootKey()
			Integer destRootKey = mPDFParsers[0].getRootKey();
			Catalog destCatalog = (Catalog)Catalog.createInstance((String)mDestObjectStorage.get(destRootKey));
			st = new StringTokenizer(destCatalog.getPages());
			Integer destPagesKey = new Integer(st.nextToken());
			Pages destPages = (Pages)Pages.createInstance((String)mDestObjectStorage.get(destPagesKey));
			
			// Reference <-- kid
			Integer temp = (Integer)mPDFParsers[targetIdx].getReuseNumbers().elementAt( mPDFParsers[targetIdx].getObjectNumbers().indexOf(srcPagesKey) );
			String reference = srcPagesKey.toString() + " " + temp.toString() + " R";
			destPages.addKid(reference, srcPages);
			
			
			// Reference <- parent
			mDestObjectStorage.put(destPagesKey, destPages.toString());
			temp = (Integer)mDestReuseNumbers.elementAt(mDestObjectNumbers.indexOf(destPagesKey));
			reference = destPagesKey.toString() + " " + temp.toString() + " R";
			pages.setParent(reference);
			mPDFParsers[targetIdx].getObjectStorage().put(srcPagesKey, pages.toString());
		}
		
		
		//Must be called after creating a PDFParser(using the inputStream
		void replaceReference(int targetIdx)
		throws Exception
		{
			// Renumbers every object of document targetIdx by the destination's current object
			// count so its numbers cannot collide with those already merged. With 120 destination
			// objects, "5 0 obj" becomes "125 0 obj" and "7 0 R" becomes "127 0 R". It runs on
			// unshifted numbers, so it must come after checkIfDupFields and before every step that
			// adds the offset to getRootKey().
			Hashtable newObjectStorage = new Hashtable();
			
			//Determine target offset ==> getNumOfObjects(0)
			int targetOffset = getNumOfObjects(0);
			
			//Obtain Object information of i(targetIdx)th PDF object
			Hashtable objectStorage = mPDFParsers[targetIdx].getObjectStorage();
			Vector objectNumbers    = mPDFParsers[targetIdx].getObjectNumbers();
			Vector reuseNumbers     = mPDFParsers[targetIdx].getReuseNumbers();
			Vector allocFlags       = mPDFParsers[targetIdx].getAllocFlags();
			
			//----------------------------SHIFTING REFERENCES-------------------------------------
			//Algorithm:
			//    Method must append targetOffset to i(targetIdx)th PDF object number and reference.
			
			//Determine each objectNumber
			int objSize = objectStorage.size();
			Integer objNumber = null;
			Integer shiftedNumber = null;
			// objSize comes from the storage size but indexes objectNumbers and allocFlags. The
			// three must hold one entry per object, in the same order.
			for (int i = 0; i < objSize; i++)
			{
				objNumber = (Integer)objectNumbers.elementAt(i);
				shiftedNumber = new Integer( objNumber.intValue() + targetOffset );
				// Free entries keep their slot under the shifted number with empty content, so the
				// object count and the numbering stay contiguous.
				if ("f".equals(allocFlags.elementAt(i)) == false)
				{
					//Determine and replace PDF Object number and the Object description.
					String objDesc = (String)objectStorage.get(objNumber);
					int objNumberIdx = objDesc.indexOf(" ");
					StringBuffer objContent = VersionUtil.replace(new StringBuffer(objDesc), 0, objNumberIdx, Integer.toString(objNumber.intValue() + targetOffset));
					
					//Replace all the references to object within the replaced object.
					//References located after the "stream" keyword are not replaced.
					int streamIdx = objContent.toString().indexOf("stream");
					int streamEndIdx = objContent.toString().indexOf("endstream");
					
					int startSearchIdx = 0;
					int refIdx = 0;
					while (true)
					{
						refIdx = objContent.toString().indexOf(" R", startSearchIdx);
						
						
						// Stops at the first " R" that lies after a "stream" keyword when both
						// "stream" and "endstream" are present, so stream data is never rewritten.
						// Only references in the dictionary before the stream are shifted.
						if (refIdx == -1 || (streamIdx != -1 && streamEndIdx != -1 && streamIdx < refIdx))
						{
							break;
						}
						
						//Take tokens before space
						int j = refIdx - 1;
						
						StringBuffer tempRefNumber = new StringBuffer();
						int referenceIndex = -1;
						int reuseNumber = -1;
						
						// Scans backwards from " R". The first number met is the generation and
						// the second is the object number, so "12 0 R" yields reuseNumber 0 and
						// referenceIndex 12. Anything else ends the scan without a replacement.
						while (true)
						{
							char c = objContent.charAt(j);
							if (c >= 48 && c <= 57)
							{
								tempRefNumber.insert(0, c);
								j--;
								continue;
							}
							else
							{
								if (tempRefNumber.length() == 0)
								{
									// Blanks are skipped only while no digits are pending. This
									// tolerates several spaces between the two numbers and before
									// " R".
									if (c <= ' ')
									{
										j--;
										continue;
									}
								}
								else
								{
									// The number nearest to " R" is the generation. It is only
									// used to confirm that the pattern is a reference and is never
									// rewritten.
									if (reuseNumber == -1)
									{
										reuseNumber = Integer.parseInt(tempRefNumber.toString());
										tempRefNumber = new StringBuffer();
										j--;
										continue;
									}
									else if (referenceIndex != -1)
									{
										Logger.log("This part can be entered...", 1);
										j--;
										continue;
									}
									else
									{
										// startSearchIdx now points at the first digit of the
										// object number. This is the span that VersionUtil.replace
										// overwrites.
										referenceIndex = Integer.parseInt(tempRefNumber.toString());
										tempRefNumber = null;
										
										//Remember the original starting position
										startSearchIdx = j + 1;
										
									}
								}
								
								
							}
							//Process referenceIndex
							if (referenceIndex != -1 && reuseNumber != -1)
							{
								
								
								String originalContent = Integer.toString(referenceIndex);
								String newContent = Integer.toString(referenceIndex + targetOffset);
								
								
								objContent = VersionUtil.replace(objContent, startSearchIdx, startSearchIdx + originalContent.length(), newContent);
								// Resumes searching just past this " R", corrected for the change
								// in length. Turning "9 0 R" into "129 0 R" adds 2 characters, so
								// the search skips 2 further characters.
								startSearchIdx = refIdx + 2 + (newContent.length() - originalContent.length());
								break;
							}
							
							// Not a reference: continue searching after this " R"
							startSearchIdx = refIdx + 2;
							break;
						}
					}
					
					newObjectStorage.put(shiftedNumber, objContent.toString());
					
				}
				else
				{
					// must be zeroed out as well
					newObjectStorage.put(shiftedNumber, "");
				}
			}
			
			// The storage is swapped before the numbers are shifted because the loop above looked
			// up the old storage by the original numbers.
			mPDFParsers[targetIdx].setObjectStorage(newObjectStorage);
			
			//Change all Object numbers by adding targetOffset to each object number.
			for (int i = 0; i < objSize; i++)
			{
				objNumber = (Integer)objectNumbers.elementAt(i);
				int newObjNumber = objNumber.intValue() + targetOffset;
				objectNumbers.setElementAt(new Integer(newObjNumber), i);
			}
			
		}
		
		
		boolean consolidate(int targetIdx)
		throws Exception
		{
			try
			{
				//Obtain Object information of i(targetIdx)th PDF object
				Hashtable objectStorage = mPDFParsers[targetIdx].getObjectStorage();
				Vector objectNumbers    = mPDFParsers[targetIdx].getObjectNumbers();
				Vector reuseNumbers     = mPDFParsers[targetIdx].getReuseNumbers();
				Vector allocFlags       = mPDFParsers[targetIdx].getAllocFlags();
				
				// Appends the shifted entries to the destination, which grows its count for the
				// next document. With 120 destination objects and a second document of 80, the
				// second document occupies 120 onwards and a third is shifted by 200.
				int objSize = objectNumbers.size();
				for (int i = 0; i < objSize; i++)
				{
					Object objNumber = objectNumbers.elementAt(i);
					
					mDestObjectNumbers.addElement(objNumber);
					mDestReuseNumbers.addElement(reuseNumbers.elementAt(i));
					mDestAllocFlags.addElement(allocFlags.elementAt(i));
					
					mDestObjectStorage.put(objNumber, objectStorage.get(objNumber));
				}
			}
			catch (Exception e)
			{
				return false;
			}
			
			return true;
		}
		
		
		/**
		 * Method to check if the inputStream has duplicated fields or not.
		 * If there is, rebuild everything.
		 */
		void checkIfDupFields(int targetIdx)
		{
			// Handles field names present both in the merged document and in the incoming one. A
			// field without /Kids is turned into a parent whose single kid is a widget copy of
			// itself. The old reference in the page /Annots is replaced by the kid. Any exception
			// ends the scan of the remaining fields and is only logged.
			try
			{
				PDFObjectDictionary inOdic = new PDFObjectDictionary(mPDFParsers[targetIdx]);
				Hashtable objectStorage = mPDFParsers[targetIdx].getObjectStorage();
				Vector objectNumbers = mPDFParsers[targetIdx].getObjectNumbers();
				Hashtable fieldInfo = mPDFParsers[targetIdx].getFormCollector().getFieldInfo();
				Enumeration fieldNames = fieldInfo.keys();
				String fieldName = null;
				
				while (fieldNames.hasMoreElements())
				{
					fieldName = (String)fieldNames.nextElement();
					
					// from merged doc
					Hashtable fieldInfos = (Hashtable)mFieldInfo.get(fieldName);
					
					// Names absent from the merged document need no change here. mergeDupFields
					// registers them later.
					if (fieldInfos == null)
						continue;
					
					Integer fieldKey = (Integer)fieldInfos.get("FieldKey");
					String fieldObj = (String)mDestObjectStorage.get(fieldKey);
					
					int kidsIdx = FormUtil.getAttrIndex("/Kids", fieldObj);
					
					if (kidsIdx == -1)
					{
						// Change the merged doc if the field name is duplicated.
						FPFormField fpField = null;
						try
						{
							fpField = new FPFormField(fieldObj);
						}
						catch (IllegalArgumentException e)
						{
							if (Logger.isEnabled(3))
								Logger.log("FieldName which causes throwing " + fieldName, 3);
							continue;
						}
						
						// Kids Generation
						Integer newFieldKey = new Integer(((Integer)mDestObjectNumbers.elementAt(mDestObjectNumbers.size() - 1)).intValue() + 1);
						String newFieldRef = newFieldKey.toString() + " 0 R";
						fpField.addKid(newFieldRef);
						String fpFieldStr = fpField.toString();
						mDestObjectStorage.put(fieldKey, fpFieldStr);
						
						FPAnnot fpAnnot = new FPAnnot(fieldObj);
						FormUtil.addNewObject(fpAnnot.toString(), mDestObjectDictionary);
						
						String pageObj = (String)mDestObjectStorage.get(newFieldKey);
						Integer pageKey = null;
						String destPageObjRef = null;
						if ((destPageObjRef = (String)fpAnnot.get("/P")) != null)
						{
							StringTokenizer stResult = new StringTokenizer(destPageObjRef);
							pageKey = new Integer(stResult.nextToken());
						}
						else
						{
							// P should point to the Annot's Page object
							pageKey = (Integer)fieldInfos.get("PageKey");
						}
						// ANNOT
						
						
						Integer annotKey = FormUtil.getAnnotsKey(pageKey, mDestObjectDictionary);
						if (annotKey == null)
							continue;
						String annots = (String)mDestObjectStorage.get(annotKey);
						annots = FormUtil.addRefToArray(annots, newFieldRef);
						
						// The field's own reference is the "N G" prefix of its "N G obj" header.
						// Only that prefix is removed from the /Annots array.
						annots = FormUtil.removeRefFromArray(annots, new StringTokenizer(fieldObj).nextToken().trim());
						
						mDestObjectStorage.put(annotKey, annots);
						
					}
					
					// from source being inserted
					fieldInfos = (Hashtable)fieldInfo.get(fieldName);
					fieldKey = (Integer)fieldInfos.get("FieldKey");
					fieldObj = (String)objectStorage.get(fieldKey);
					kidsIdx = FormUtil.getAttrIndex("/Kids", fieldObj);
					
					if (kidsIdx == -1)
					{
						// Change the source doc if the field name is duplicated.
						FPFormField fpField = new FPFormField(fieldObj);
						
						// Kids Generation
						Integer newFieldKey = new Integer(((Integer)objectNumbers.elementAt(objectNumbers.size() - 1)).intValue() + 1);
						String newFieldRef = newFieldKey.toString() + " 0 R";
						fpField.addKid(newFieldRef);
						String fpFieldStr = fpField.toString();
						objectStorage.put(fieldKey, fpFieldStr);
						
						FPAnnot fpAnnot = new FPAnnot(fieldObj);
						FormUtil.addNewObject(fpAnnot.toString(), inOdic);
						
						Integer pageKey = null;
						String destPageObjRef = null;
						if ((destPageObjRef = (String)fpAnnot.get("/P")) != null)
						{
							StringTokenizer stResult = new StringTokenizer(destPageObjRef);
							pageKey = new Integer(stResult.nextToken());
						}
						else
						{
							// P should point to the Annot's Page object
							pageKey = (Integer)fieldInfos.get("PageKey");
						}
						// ANNOT
						
						
						Integer annotKey = FormUtil.getAnnotsKey(pageKey, inOdic);
						if (annotKey != null)
						{
							String annots = (String)objectStorage.get(annotKey);
							annots = FormUtil.addRefToArray(annots, newFieldRef);
							annots = FormUtil.removeRefFromArray(annots, fieldKey.toString());
							objectStorage.put(annotKey, annots);
						}
					}
					
					// The source field, with or without /Kids, leaves the source AcroForm /Fields
					// array: mergeDupFields moves its widgets under the merged field.
					Integer acroformKey = FormUtil.getAcroFormKey(mPDFParsers[targetIdx].getRootKey(), inOdic);
					if (acroformKey != null)
					{
						String acroForm = (String)objectStorage.get(acroformKey);
						int fieldsIdx = acroForm.indexOf("/Fields");
						int firstBraceIdx = acroForm.indexOf("[", fieldsIdx);
						int lastBraceIdx = acroForm.indexOf("]", fieldsIdx);
						String kids = acroForm.substring(firstBraceIdx, lastBraceIdx + 1);
						String removedKids = FormUtil.removeRefFromArray(kids, fieldKey.toString());
						StringBuffer sbTemp = VersionUtil.replace(new StringBuffer(acroForm), firstBraceIdx, lastBraceIdx + 1, removedKids);
						objectStorage.put(acroformKey, sbTemp.toString());
					}
				}
			}
			catch (Exception e)
			{
				Logger.log(e);
			}
		}
		
		
		void mergeDupFields(int targetIdx)
		{
			try
			{
				//Obtain Object information of i(targetIdx)th PDF object
				Hashtable objectStorage = mPDFParsers[targetIdx].getObjectStorage();
				Vector objectNumbers    = mPDFParsers[targetIdx].getObjectNumbers();
				Vector allocFlags       = mPDFParsers[targetIdx].getAllocFlags();
				
				int targetOffset = getNumOfObjects(0);
				Integer targetKey = mPDFParsers[targetIdx].getRootKey(); //The last copied doc
				Integer destRootKey = new Integer(targetKey.intValue() + targetOffset);
				// Collects fields over the already shifted source objects, so the root key must
				// include the offset.
				FormInfoCollector srcFormInfoCollector = new FormInfoCollector(objectNumbers, allocFlags, objectStorage, destRootKey);
				Hashtable srcFieldInfo = srcFormInfoCollector.getFieldInfo();
				
				Enumeration fieldNames = srcFieldInfo.keys();
				String fieldName = null;
				
				while (fieldNames.hasMoreElements())
				{
					fieldName = (String)fieldNames.nextElement();
					
					// Skip if the fieldName is "null"
					if (fieldName == null || "null".equalsIgnoreCase(fieldName))
						continue;
					
					
					/* From merged doc */
					Hashtable destFieldInfoMap = (Hashtable)mFieldInfo.get(fieldName);
					/* From source being inserted */
					Hashtable srcFieldInfoMap  = (Hashtable)srcFieldInfo.get(fieldName);
					
					// New names are recorded in mFieldInfo, so a later document using the same
					// name is treated as a duplicate of this one.
					if (destFieldInfoMap == null)
					{
						mFieldInfo.put(fieldName, srcFieldInfoMap);
						continue;
					}
					
					Integer fieldKey = (Integer)destFieldInfoMap.get("FieldKey");
					String fieldObj = (String)mDestObjectStorage.get(fieldKey);
					
					// Change the merged doc if the field name is duplicated.
					FPFormField fpField = new FPFormField(fieldObj);
					
					// Kids Generation
					int rIdx = fieldObj.indexOf("obj");
					// Converts the "N G obj" header into the reference "N G R"; for example, "125
					// 0 obj <<" gives "125 0 R".
					String fieldRef = fieldObj.substring(0, rIdx) + "R";
					
					Vector srcKids = (Vector)srcFieldInfoMap.get("WidgetKeys");
					int kidsSize = srcKids.size();
					
					for (int i = 0; i < kidsSize; i++)
					{
						// Each source widget is re-parented to the merged field and added to its
						// /Kids, so both documents' widgets share one field value.
						Integer annotKey = (Integer)srcKids.elementAt(i);
						String annot = (String)objectStorage.get(annotKey);
						FPAnnot fpAnnot = new FPAnnot(annot);
						// Parent Resetting
						fpAnnot.setParent(fieldRef);
						
						objectStorage.put(annotKey, fpAnnot.toString());
						
						
						rIdx = annot.indexOf("obj");
						String annotRef = annot.substring(0, rIdx) + "R";
						fpField.addKid(annotRef);
					}
					
					mDestObjectStorage.put(fieldKey, fpField.toString());
				}
			}
			catch (Exception e)
			{
				Logger.log(e);
			}
		}
		
		
		
		/**
		 * Change the AcroForm dictionary
		 */
		void processFields(int targetIdx)
		{
			// Carries the source AcroForm /Fields into the destination. Nothing changes when the
			// source catalog has no /AcroForm or its AcroForm has no /Fields.
			Hashtable objectStorage = mPDFParsers[targetIdx].getObjectStorage();
			
			try
			{
				Integer destRootKey = mPDFParsers[0].getRootKey();
				Integer acroformKey = FormUtil.getAcroFormKey(destRootKey, new PDFObjectDictionary(mPDFParsers[0]));
				
				String acroform = null;
				String acroformRef = null;
				
				int targetOffset = getNumOfObjects(0);
				Integer targetKey = mPDFParsers[targetIdx].getRootKey(); //The last copied doc
				Integer newRootKey = new Integer(targetKey.intValue() + targetOffset);
				String newCatalog = (String)objectStorage.get(newRootKey);
				int acroIdx = newCatalog.indexOf("/AcroForm");
				if (acroIdx == -1)
				{
					return;
				}
				acroform = FormUtil.getDictionary(acroIdx + 9, newCatalog); // 9 = length of "/AcroForm"
				
				// The /AcroForm value is either an inline dictionary or an indirect "N G R". An
				// indirect value is resolved in the source storage, where the number is already
				// shifted.
				if (acroform.indexOf("<<") == -1)
				{
					if (acroform.indexOf("R") == -1)
						return;
					
					acroformRef = acroform;
					StringTokenizer st = new StringTokenizer(acroformRef);
					acroform = (String)objectStorage.get(new Integer(st.nextToken()));
				}
				
				int fieldsIdx = acroform.indexOf("/Fields");
				if (fieldsIdx == -1)
				{
					return;
				}
				
				if (acroformKey == null)
				{
					/* insert new Acroform at the end of document's general dictionary */
					String catalog = (String)mDestObjectStorage.get(destRootKey);
					StringBuffer sbCatalog = new StringBuffer(catalog);
					
					// Without a destination AcroForm, the source one, or its reference, is
					// inserted just before the catalog's closing ">>".
					int catEndIdx = catalog.lastIndexOf(">>");
					int insertPt = catEndIdx;
					
					if (acroformRef != null)
					{
						sbCatalog.insert(insertPt, " /AcroForm " + acroformRef + " ");
					}
					else
					{
						sbCatalog.insert(insertPt, " /AcroForm " + acroform + " ");
					}
					mDestObjectStorage.put(destRootKey, sbCatalog.toString());
				}
				else
				{
					/* append Fields item */
					String fields = null;
					// 7 is the length of "/Fields".
					String tempFields = FormUtil.getArray(fieldsIdx + 7, acroform);
					if (tempFields != null)
					{
						int startFieldsIdx = tempFields.indexOf("[");
						if (startFieldsIdx != -1)
						{
							fields = tempFields.substring(startFieldsIdx + 1, tempFields.indexOf("]")).trim();
						}
						else
						{
							fields = tempFields.trim();
						}
						// Fewer than 3 characters cannot hold a reference such as "1 0 R", so an
						// empty source array adds nothing.
						if (fields.length() < 3)
							return;
					}
					
					String destAcroForm = (String)mDestObjectStorage.get(acroformKey);
					StringBuffer sbAcroForm = new StringBuffer(destAcroForm);
					
					int idx = destAcroForm.indexOf("/Fields");
					if (idx == -1)
					{
						int idxAcroForm = destAcroForm.indexOf("<<");
						// A destination AcroForm without /Fields gets one right after its opening
						// "<<".
						sbAcroForm.insert(idxAcroForm + 2, "/Fields [" + fields + "] ");
					}
					else
					{
						StringTokenizer st = new StringTokenizer(destAcroForm.substring(idx + 7, destAcroForm.length()));
						String strFields = st.nextToken().trim();
						// True when the existing /Fields value is an inline array. The new entries
						// then go in before its "]".
						boolean isIndirect = strFields.startsWith("[");
						if (isIndirect)
						{
							int reInsertPt = destAcroForm.indexOf("]", idx);
							sbAcroForm.insert(reInsertPt, " " + fields + " ");
						}
						else
						{
							// An indirect /Fields value is wrapped into an array; for example,
							// "/Fields 12 0 R" becomes "/Fields [ 12 0 R 130 0 R ]". The later
							// position is inserted first so that idx + 7 stays valid for the
							// second insert.
							int reInsertPt = destAcroForm.indexOf("R", idx + 7);
							sbAcroForm.insert(reInsertPt + 1, " " + fields + " ]");
							sbAcroForm.insert(idx + 7, " [");
						}
					}
					
					mDestObjectStorage.put(acroformKey, sbAcroForm.toString());
				}
			}
			catch (Exception e)
			{
				Logger.log(e);
			}
			
		}
		
		
		
		
		
		/**
		 * Writes parser 0, preferring the stream over the file. File I/O errors are logged and
		 * rethrown. Afterwards the parsers are released, so this can run only once and
		 * getConsolidatedDoc returns null.
		 */
		synchronized void writeOutput()
		throws Exception
		{
			PDFWriter writer = new PDFWriter(mPDFParsers[0]);
			
			if (mArgs.outputStream != null)
			{
				writer.generate(mArgs.outputStream, true);
			}
			else if (mArgs.outputFile != null)
			{
				try
				{
					FileOutputStream fos = new FileOutputStream(mArgs.outputFile);
					try
					{
						writer.generate(fos, true);
					}
					finally
					{
						fos.close();
					}
				}
				catch (IOException e)
				{
					Logger.log(e);
					throw e;
				}
			}
			
			writer = null;
			mPDFParsers[0].clean();
			mPDFParsers = null;
		}
		
		
		
		
		
		// processing all except writing out to a stream
		synchronized void processWithNoOut()
		throws Exception
		{
			try
			{
				Runtime rt = Runtime.getRuntime();
				
				// Starts at 1 because parser 0, built in the constructor, is the destination that
				// every later document is appended into.
				for (int i = 1; i < mInputLength; i++)
				{
					try
					{
						//Add a new parser for the i th inputStream.
						if (mArgs.inputStreams != null)
						{
							mPDFParsers[i] = new PDFParser(mArgs.inputStreams[i]);
						}
						else if (mArgs.inputFiles != null)
						{
							FileInputStream fis = new FileInputStream(mArgs.inputFiles[i]);
							try
							{
								mPDFParsers[i] = new PDFParser(fis);
							}
							finally
							{
								fis.close();
							}
							fis = null;
						}
						
						//Shifting Reference
						if (mAreFields == true)
						{
							// The order matters. checkIfDupFields works on unshifted numbers.
							// mergeDupFields, processFields, linkPages and removeCatalog locate
							// the source catalog as root key plus getNumOfObjects(0). consolidate
							// enlarges parser 0, which changes that offset, so it must run last
							// for each document.
							checkIfDupFields(i);
							replaceReference(i);
							mergeDupFields(i);
							processFields(i);
						}
						else
						{
							replaceReference(i);
						}
						//Link Pages from the source to Destination
						linkPages(i);
						
						//Remove the Catalog from the Source
						removeCatalog(i);
						
						//Consolidate objectInfos
						consolidate(i);
						
						deleteParser(i);
						
						
						if (Logger.isEnabled(1))
							Logger.log( (i + 1) + "th document is merged", 3 );
						rt.gc();
					}
					catch (Exception e)
					{
						Logger.log(e, 1);
						// Any failure in one document aborts the whole merge. The message numbers
						// documents from 1.
						throw new Exception("Document #" + (i + 1) + " looks corrupted.");
					}
				}
			}
			catch (Exception e)
			{
				// Releases the destination parser before rethrowing, so a failed merge cannot be
				// written out afterwards.
				if (mPDFParsers != null && mPDFParsers[0] != null)
				{
					mPDFParsers[0].clean();
				}
				
				throw e;
			}
		}
		
		
		void deleteParser(int i)
		{
			mPDFParsers[i].clean();
			mPDFParsers[i] = null;
		}
		
		
		void deleteRestParsers()
		{
			// Unlike deleteParser, this only drops the references without calling clean.
			if (mPDFParsers == null)
			{
				return;
			}
			
			int pSize = mPDFParsers.length;
			for (int i = 1; i < pSize; i++)
			{
				mPDFParsers[i] = null;
			}
		}
		
		
		// Main routine
		void process()
		throws Exception
		{
			processWithNoOut();
			writeOutput();
			
		}
		
		
	}   // End of Inner Class
	
	
	
	
	
	/**
	  *
	  * Private default constructor
	 **/
	private PDFDocMerger()
	{
		mWatermarkTable = new Hashtable(10);
		fontFactory = new FontController();
		type1FontDef = new Type1FontDef();
		
		//new Init
		mArgs = new ArgumentStorage();
		
	}
	
	
	
	// Constructor
	/**
	  *
	  * Constructs a PDFDocMerger instance with InputPDF to be merged and OutputStream to be written out to.
	  * Throws NullPointerException if any of argument is null.
	  *
	  * @param inputStreams InputStream[]
	  *        input contains InputStreams from PDF file
	  * @param output The resulting outputStream
	 **/
	public PDFDocMerger(InputStream[] inputStreams, OutputStream output)
	throws NullPointerException
	{
		// Null arrays and null elements throw NullPointerException. Any other failure is logged
		// and marks the instance as unusable through needInit.
		this();
		
		try
		{
			// checking args
			int isLen = inputStreams.length;
			for (int i = 0; i < isLen; i++)
			{
				if (inputStreams[i] == null)
					throw new NullPointerException(i + "th inputStream is null");
			}
			if (output == null)
			{
				throw new NullPointerException("OuputStream is null");
			}
			
			mArgs.inputStreams = inputStreams;
			mArgs.outputStream = output;
		}
		catch (NullPointerException npe)
		{
			throw npe;
		}
		catch (Exception e)
		{
			Logger.log(e);
			needInit = true;
		}
	}
	
	// Constructor
	/**
	  *
	  * Constructs a PDFDocMerger instance with PDF files to be merged and a File to be written out to.
	  * Throws NullPointerException if any of argument is null.
	  *
	  * @param inputFiles File[]
	  *        PDF files to be merged
	  * @param output The resulting file
	 **/
	public PDFDocMerger(File[] inputFiles, File output)
	throws NullPointerException
	{
		this();
		
		try
		{
			// checking args
			int isLen = inputFiles.length;
			for (int i = 0; i < isLen; i++)
			{
				if (inputFiles[i] == null)
					throw new NullPointerException("The inputStreams[" + i + "] is null");
			}
			if (output == null)
			{
				throw new NullPointerException("outputFile is null");
			}
			
			mArgs.inputFiles = inputFiles;
			mArgs.outputFile = output;
		}
		catch (NullPointerException npe)
		{
			throw npe;
		}
		catch (Exception e)
		{
			Logger.log(e);
			needInit = true;
		}
	}
	
	
	
	//-------------------------------------------------------------------------------------------------
	
	private Properties getDefaultSystemConfig()
	{
		//Get Config resource
		
		Properties propConfig = null;
		try
		{
			try
			{
				String path = ConfigLocation.getPath(0);
				if (path != null && !"".equals(path))
					propConfig = ConfigReader.read(path, fontFactory.getLocale());
			}
			catch (Exception e)
			{
				Logger.log(e);
			}
			
		}
		catch (Throwable e)
		{
		}
		
		return propConfig;
		
	}
	
	
	private void applyDefaultConfig()
	{
		//Read default config from resource
		Properties propConfig = getDefaultSystemConfig();
		// Applied at merge time, after the user's setters, so a default configuration value only
		// fills a key the user left unset.
		setConfig(propConfig, true);
	}
	
	
	
	//----------------------- Merges the documents, reporting failures as XDOException ----------------------
	public void process()
	throws XDOException
	{
		try
		{
			mergeDocs();
		}
		catch (Exception e)
		{
			// Only the exception's text is kept in the XDOException.
			throw new XDOException(e.toString());
		}
	}
	
	
	//----------------------- Main Method to merge several PDF file input streams -------------------------
	
	/**
	  *
	  * When this API is called, you start merging.
	  * This disposes other PDF related objects.
	  *
	 **/
	public void mergePDFDocs()
	throws NullPointerException
	{
		
		try
		{
			mergeDocs();
		}
		catch (Exception e)
		{
			// Failures are logged and never reach the caller. Use process() to receive them.
			Logger.log(e);
		}
	}
	
	
	/**
	  *
	  * mergeDocs
	  * Merges the documents, then applies page numbers, watermarks and security settings.
	  * If property or values are not provided, the object will use default values.
	  *
	 **/
	protected void mergeDocs()
	throws NullPointerException, Exception
	{
		// needInit is set by a failed constructor or by a previous merge, so an instance merges at
		// most once. Later calls only log.
		if (needInit == true)
		{
			Logger.log("PDFDocMerger needs to be initialized before calling mergePDFDocs()", 5);
			return;
		}
		
		// applying default values
		applyDefaultConfig();
		
		PDFParser pdfParser = null;
		
		try
		{
			//Create a new instance of PDFUtility which merges all pages
			
			if (mTmpDir != null && new File(mTmpDir).exists())
			{
				
				if (mArgs.inputStreams != null && mArgs.outputStream != null)
				{
					pdfConcat = new PDFUtility(mArgs.inputStreams, mArgs.outputStream, mTmpDir);
				}
				else if (mArgs.inputFiles != null && mArgs.outputFile != null)
				{
					pdfConcat = new PDFUtility(mArgs.inputFiles, mArgs.outputFile, mTmpDir);
				}
				
			}
			else
			{
				
				if (mArgs.inputStreams != null && mArgs.outputStream != null)
				{
					pdfConcat = new PDFUtility(mArgs.inputStreams, mArgs.outputStream);
				}
				else if (mArgs.inputFiles != null && mArgs.outputFile != null)
				{
					pdfConcat = new PDFUtility(mArgs.inputFiles, mArgs.outputFile);
				}
				
			}
			
			
			// Null when neither a complete stream pair nor a complete file pair was given.
			if (pdfConcat == null)
				throw new NullPointerException("You can't call mergePDFDocs() twice without re-initialization");
			
			// Initialize mAreFields
			pdfConcat.processFields(mAreFields);
			
			pdfConcat.processWithNoOut();
			
			pdfParser = pdfConcat.getConsolidatedDoc();
			// Sets the producer entry of the merged document's Info dictionary.
			FormUtil.modifyDocSummary(pdfParser.getInfoKey(), pdfParser.getObjectStorage(), "Oracle XML Publisher 5.5.0");
			
			if (fontStruct != null)
			{
			
				// Page numbers are drawn only when posX differs from the literal "0". That is the
				// FontStruct default; setPageNumberCoordinates(0, y) stores "0.0" and still draws.
				if ("0".equals(fontStruct.posX) == false)
				{
					// figure out FONT
					PDFObjectDictionary odic = new PDFObjectDictionary(pdfParser);
					
					if (pdfParser == null)
					{
					}
					else
					{
						String fontName    = fontStruct.adobeType1FontName;
						String alias       = FPUtil.getAvailableFontName(pdfParser);
						Vector objectNums  = pdfParser.getObjectNumbers();
						
						// Making Encoding
						Integer keyObject = FormUtil.getNextObjectNo(objectNums);
						// The encoding and the font each take the next free object number.
						// keyObject ends up holding the font's number, which is what FontKey
						// records.
						String encDef = type1FontDef.getEncodingDef(keyObject.toString());
						FormUtil.addNewObject(encDef, odic);
						
						// Making Font
						keyObject = FormUtil.getNextObjectNo(objectNums);
						String fontDef = type1FontDef.getFontDef(fontName, alias, keyObject.toString());
						FormUtil.addNewObject(fontDef, odic);
						
						
						// Preparing a Field
						Hashtable field = new Hashtable();
						
						field.put("BaseFontName", fontName);
						field.put("FontName", alias);
						field.put("FontSize", new Float(fontStruct.fontSize));
						field.put("FieldValue", fontStruct.initialValue);
						field.put("pageNumberStartIdx", fontStruct.startPageIdx);
						field.put("FontKey", keyObject);
						
						String[] arrPos = {"0", "0"};
						arrPos[0] = fontStruct.posX;
						arrPos[1] = fontStruct.posY;
						
						field.put("pageNumberStartPos", arrPos);
						
						// calculating page number and embedding fonts
						pdfParser.getContentsUtil().addPageNumbers(field);
					}
				}
			}
			
			
			ContentsUtil contentsUtil = pdfParser.getContentsUtil();
			
			// A watermark array from setWatermarks takes precedence. The single watermark built by
			// the setText and setImage methods is used only when no array was set.
			if (mWatermarkTables != null)
			{
				
				mWatermarkTables = convertTypes(mWatermarkTables);
				
				// setting fonts to ContentsUtil from Property
				Vector fontRefs = FPUtil.mapFontFromConfig(mFontSubProps, fontFactory, pdfParser);
				contentsUtil.setFontController(fontFactory);
				
				// setting multiple watermarks
				int sz = mWatermarkTables.length;
				for (int i = 0; i < sz; i++)
				{
					if (mWatermarkTables[i] != null)
						contentsUtil.setWaterMark(mWatermarkTables[i], fontRefs);
				}
				// Subset fonts are embedded once, after all watermarks have been drawn.
				FPUtil.embedSubsetTTF(pdfParser.getPDFObjectDictionary(), fontFactory);
			}
			else if (mWatermarkTable.size() > 0)
			{
				
				
				
				// setting fonts to ContentsUtil from Property
				Vector fontRefs = FPUtil.mapFontFromConfig(mFontSubProps, fontFactory, pdfParser);
				contentsUtil.setFontController(fontFactory);
				// setting watermark
				contentsUtil.setWaterMark(mWatermarkTable, fontRefs);
				
				// setting subset font embedding if need be
				FPUtil.embedSubsetTTF(pdfParser.getPDFObjectDictionary(), fontFactory);
				
				
			}
			
			if (mSecurityTable != null && mSecurityTable.size() > 0)
			{
				contentsUtil.setSecurity(mSecurityTable);
			}
			
			// Must come last because writeOutput releases the consolidated parser that every step
			// above edits.
			pdfConcat.writeOutput();
			
		}
		catch (Exception e)
		{
			Logger.log(e, 1);
			throw e;
		}
		finally
		{
			// Runs on success and failure alike, so the instance cannot be reused in either case.
			clean();
		}
	}
	
	
	private void clean()
	{
		try
		{
			fontFactory.cleanup();
		}
		catch (Exception ee)
		{
		}
		fontFactory = null;
		pageNumberTable = null;
		pdfConcat = null;
		// Makes any later mergeDocs call log and return.
		needInit = true;
		mTmpDir = null;
		mSecurityTable = null;
	}
	
	
	
	/**
	  *
	  * Sets the coordinates for paging out starting position
	 **/
	public void setPageNumberCoordinates(float x, float y)
	{
		
		if (fontStruct == null)
		{
			fontStruct = new FontStruct();
		}
		fontStruct.posX = Float.toString(x);
		fontStruct.posY = Float.toString(y);
	}
	
	
	
	/**
	  *
	  * Changes the base Adobe Type1 font and fontSize.
	  * Falls back to Helvetica if the font is not an Adobe Type1 font.
	  *
	 **/
	public void setPageNumberFontInfo(String fontName, float fontSize)
	{
		if (fontStruct == null)
		{
			fontStruct = new FontStruct();
		}
		
		// to be on the safe side, just put default font name
		boolean isAdobe = fontFactory.isAdobeType1Font(fontName);
		// Only Adobe Type 1 names are kept; anything else becomes Helvetica.
		if (isAdobe == true)
		{
			fontStruct.adobeType1FontName = fontName;
		}
		else
		{
			fontStruct.adobeType1FontName = "Helvetica";
		}
		fontStruct.fontSize = fontSize;
	}
	
	
	
	/**
	  *
	  * Sets the initial value of the page number
	  *
	  * @param int value
	  *              The value to start of page number
	 **/
	public void setPageNumberValue(int value)
	throws IllegalArgumentException
	{
		setPageNumberValue(value, 1);
	}
	
	
	
	/**
	  *
	  * Sets the initial value of the page number and at what page index to start with the given value.
	  *
	 **/
	public void setPageNumberValue(int value, int pageIdx)
	throws IllegalArgumentException
	{
		if (fontStruct == null)
		{
			fontStruct = new FontStruct();
		}
		
		try
		{
			
			// The initial value is stored before pageIdx is checked, so it stays changed even when
			// pageIdx is rejected.
			fontStruct.initialValue = Integer.toString(value);
			
			// Checking for pageIdx
			if (pageIdx <= 0)
			{
				throw new IllegalArgumentException("The startPageIndex argument can't be less or equal to 0");
			}
			// pageIdx is 1-based and stored 0-based; for example, 3 is stored as "2".
			fontStruct.startPageIdx = Integer.toString(pageIdx - 1);
		}
		catch (Exception e)
		{
			// Every failure, including the pageIdx check, surfaces as this generic message.
			throw new IllegalArgumentException("The arguments are invalid");
		}
	}
	
	
	
	
	/**
	  *
	  * Reads the page numbering settings from a PDF background.
	  * The field must be named @pagenum@.
	  *
	  * @param InputStream - the background PDF document.
	 **/
	public void setBackground(InputStream bgInput)
	throws NullPointerException
	{
		
		try
		{
			
			if (bgInput == null)
				throw new NullPointerException("The background InputStream is null");
			
			
			PDFParser parser = new PDFParser(bgInput);
			FormInfoCollector formInfoCollector = parser.getFormCollector();
			Hashtable fieldInfo = formInfoCollector.getFieldInfo();
			// Only a field named @pagenum@ is used. Without it, existing page number settings are
			// kept.
			pageNumberTable = (Hashtable)fieldInfo.get("@pagenum@");
			
			// checking if there is any pagenumber field
			if (pageNumberTable == null)
				return;
			
			// Initialize FontStruct
			
			fontStruct = new FontStruct();
			
			
			// Obtaining location
			
			String target = FormUtil.getRectArray((Integer)(((Vector)pageNumberTable.get("WidgetKeys")).elementAt(0)), parser.getObjectStorage());
			// The position comes from the rectangle of the field's first widget.
			String[] pagePos = FormUtil.getRectangle(target);
			fontStruct.posX = pagePos[0];
			fontStruct.posY = pagePos[1];
			
			// Obtaining Font Information
			String fontName = (String)pageNumberTable.get("BaseFontName");
			// Setting up Base Adobe Font
			String value = (String)pageNumberTable.get("FieldValue");
			if (value != null)
				fontStruct.initialValue = value;
			
			boolean isAdobe = fontFactory.isAdobeType1Font(fontName);
			if (isAdobe == true)
			{
				fontStruct.adobeType1FontName = fontName;
			}
			else
			{
				// Here the fallback is Courier, unlike setPageNumberFontInfo, which falls back to
				// Helvetica.
				fontStruct.adobeType1FontName = "Courier";
			}
			Integer size = (Integer)pageNumberTable.get("FontSize");
			// A font size of 0 in the field becomes 10.
			if (size.intValue() == 0)
			{
				fontStruct.fontSize = 10;
			}
			else
			{
				fontStruct.fontSize = size.intValue();
			}
		}
		catch (FatalException fe)
		{
			Logger.log(fe);
		}
		catch (NullPointerException npe)
		{
			// Any NullPointerException propagates, including one raised while reading the field.
			// Other failures are only logged and may leave fontStruct partly filled.
			throw npe;
		}
		catch (Exception e)
		{
			Logger.log(e);
		}
	}
	
	
	
	/**
	  *
	  * Sets watermark which is an image
	  *
	  * @param InputStream Image as an InputStream
	  * @param float[] coordinates for starting position of the image on PDF doc
	  *
	 **/
	public void setImageWatermark(InputStream inputStream, float[] coord)
	{
		// Stores the stream and coordinates unchanged. They are read only when the watermark is
		// drawn during the merge.
		mWatermarkTable.put("bg.Image.Value", inputStream);
		mWatermarkTable.put("bg.image.coords", coord);
	}
	
	
	
	/**
	  *
	  * Sets the default watermark text
	  *
	  * @param String default watermark text
	 **/
	public void setTextDefaultWatermark(String defaultValue)
	{
		mWatermarkTable.put("bg.text.default.value", defaultValue);
	}
	
	
	
	/**
	  *
	  * Sets the watermark which is text
	  *
	  * @param String text is the value of the watermark
	  * @param float x is the coordinates of the lower left corner value for drawing starting point
	  * @param float y is the coordinates of the lower left corner value for drawing starting point
	 **/
	public void setTextWatermark(String text, float x, float y)
	{
		mWatermarkTable.put("bg.text.value", text);
		float[] values = {x, y};
		mWatermarkTable.put("bg.text.start.pos", values);
	}
	
	
	
	
	/**
	  *
	  * Sets the font of the watermark
	 **/
	public void setTextWatermarkFont(String fontName, int fontSize)
	{
		mWatermarkTable.put("BaseFontName", fontName);
		mWatermarkTable.put("FontSize", new Integer(fontSize));
	}
	
	
	
	/**
	  * Sets at what page to draw a watermark.
	  *
	  * @param index page to draw a watermark
	 **/
	public void setWatermarkTo(int index)
	throws IllegalArgumentException
	{
		try
		{
			// Checking for pageRange
			--index;
			// index is 1-based. 1 is stored as 0, and 0 is accepted and stored as -1. Anything
			// below 0 is rejected.
			if (index < -1)
			{
				throw new IllegalArgumentException("The pageIndex argument can't be less or equal to 0");
			}
			
			mWatermarkTable.put("bg.where", new Integer(index));
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("The arguments are invalid");
		}
	}
	
	
	
	/**
	  * Sets multiple watermarks
	  *
	  * @param Hashtable[] hashtables defining the watermark contents.
	  *
	  * Each Hashtable of the array holds the keys and values of one watermark
	  * (see the WATERMARK_* keys). A watermark without text or default text is not drawn.
	 **/
	public void setWatermarks(Hashtable[] hashtables)
	{
		mWatermarkTables = hashtables;
	}
	
	
	
	
	
	
	
	
	
	
	/**
	  * Converts each values of key from String to the proper Object
	  * And if the manadtory elements don't exist, watermark won't be drawn.
	  *
	  * @param values Hashtable array
	 **/
	private Hashtable[] convertTypes(Hashtable[] hashtables)
	{
		// Converts the string values of each watermark in place. A failed conversion is logged and
		// leaves that value unchanged without affecting the other keys.
		if ((hashtables == null) | (hashtables.length == 0))
			return hashtables;
		
		int len = hashtables.length;
		
		
		
		for (int i = 0; i < len; i++)
		{
			// if either watermark text or default value are not set up, just ignore this watermark
			try
			{
				// A watermark with neither text nor default text is replaced by null, and
				// mergeDocs skips null entries.
				if (hashtables[i].get(WATERMARK_TEXT) == null && hashtables[i].get(WATERMARK_TEXT_DEFAULT) == null)
				{
					hashtables[i] = null;
					continue;
				}
				
				
				// Watermark can be drawn, do conversion.
				try
				{
					// Values are expected as strings. A value already of another type fails the
					// cast and is left as it is.
					String strTemp = (String)hashtables[i].get(WATERMARK_POSITION);
					if (strTemp != null && "".equals(strTemp) == false)
					{
						StringTokenizer st = new StringTokenizer(strTemp, ",");
						int idx = 0;
						int szToken = st.countTokens();
						float[] postIdx = new float[2];
						// Needs exactly "x,y"; for example, "100,200" gives {100, 200}. Any other
						// token count gives {0, 0}.
						if (szToken == 2)
						{
							postIdx[idx++] = VersionUtil.parseFloat(st.nextToken().trim());
							postIdx[idx++] = VersionUtil.parseFloat(st.nextToken().trim());
						}
						else
						{
							postIdx[0] = 0f;
							postIdx[1] = 0f;
						}
						hashtables[i].put(WATERMARK_POSITION, postIdx);
					}
				}
				catch (Exception e)
				{
					Logger.log(this, "watermark position is specified incorrectly.", 1);
					Logger.log(this, e, 1);
				}
				
				
				
				try
				{
					String strTemp = (String)hashtables[i].get(WATERMARK_COLOR);
					if (strTemp != null)
					{
						StringTokenizer st = new StringTokenizer(strTemp, ",");
						int szToken = st.countTokens();
						// Needs exactly "r,g,b". Otherwise the string stays in the table.
						if (szToken == 3)
						{
							float[] color = new float[3];
							
							color[0] = VersionUtil.parseFloat(st.nextToken().trim());
							color[1] = VersionUtil.parseFloat(st.nextToken().trim());
							color[2] = VersionUtil.parseFloat(st.nextToken().trim());
							
							hashtables[i].put(WATERMARK_COLOR, color);
						}
					}
				}
				catch (Exception e)
				{
					Logger.log(this, "watermark color is specified incorrectly.", 1);
					Logger.log(this, e, 1);
				}
				
				
				try
				{
					String strING = (String)hashtables[i].get(WATERMARK_TO);
					
					if (strING != null)
					{
						int temp = Integer.parseInt(strING);
						// The page is 1-based; "3" is stored as 2. Negative text stays a string.
						if (temp >= 0)
						{
							hashtables[i].put(WATERMARK_TO, new Integer(temp - 1));
						}
					}
					
				}
				catch (Exception e)
				{
					Logger.log(this, "watermark_to is specified incorrectly.", 1);
					Logger.log(this, e, 1);
				}
				
				
				// font size
				try
				{
					String strTemp = (String)hashtables[i].get(WATERMARK_FONT_SIZE);
					if (strTemp != null)
					{
						// A value that is not an integer is logged and left as a string.
						hashtables[i].put(WATERMARK_FONT_SIZE, new Integer(strTemp));
					}
				}
				catch (Exception e)
				{
					Logger.log(this, "watermark font size is specified incorrectly.", 1);
					Logger.log(this, e, 1);
				}
				
				
			}
			catch (Exception e)
			{
				Logger.log("Watermark value setting is incorrect, thus, it's not drawn", 4);
				Logger.log(this, e);
			}
		}
		return hashtables;
	}
	
	
	
	
	
	/**
	  *
	  * This method takes angle and sets a watermark text with this angle characteristic when is drawing on a page.
	  *
	  * @param int angle of degree
	 **/
	public void setTextWatermarkAngle(int angle)
	{
		// Stored as a string, unlike the color and position, which are stored as float arrays.
		mWatermarkTable.put("bg.text.angle", Integer.toString(angle));
	}
	
	
	
	/**
	  *
	  * This method takes the color components of the watermark text.
	  * @param red, green, blue color components
	 **/
	public void setTextWatermarkColor(float red, float green, float blue)
	{
		float[] color = {red, green, blue};
		mWatermarkTable.put("bg.text.color", color);
	}
	
	
	
	/******************************************************************************
	 Locale
	******************************************************************************/
	
	/**
	 Set Locale.
	*/
	public void setLocale(String locale)
	{
		fontFactory.setLocale(locale);
	}
	
	//----------------------------------------------------------
	// Config classes
	
	/**
	 Setting driver.
	
	 @param key - attribute name.
	 @param value - attribute value.
	*/
	public void setConfig(String key, String value)
	{
		setConfig(key, value, false);
	}
	
	
	/**
	 * isConfigElement is true only for values from the default configuration resource.
	 */
	private void setConfig(String key, String value, boolean isConfigElement)
	{
		
		if (Logger.isEnabled(1))
		{
			StringBuffer msg = new StringBuffer();
			msg.append("<=============> PDFDocMerger Properties list <=============>");
			msg.append("PropKey : ");
			msg.append(key);
			msg.append(" ------ ");
			msg.append("PropValue : ");
			// keep passwords out of the log
			msg.append(key != null && key.toLowerCase().indexOf("password") != -1 ? "********" : value);
			Logger.log(msg.toString(), 1);
		}
		
		
		if (key == null || value == null)
		{
			return;
		}
		else if ("system-temp-dir".equalsIgnoreCase(key))
		{
			// A configured temporary directory never replaces one already set by the user.
			if (mTmpDir == null || isConfigElement == false)
				mTmpDir = value;
			
			return;
		}
		else if ("pdf-document-no-field".equalsIgnoreCase(key))
		{
			// Checked before the general "pdf-" branch, so this key never enters the security
			// table. The value "true" disables field merging.
			if (isConfigElement == true && mAreFieldsByUser == true)
				return;
			if (isConfigElement == false)
				mAreFieldsByUser = true;
			if ("true".equalsIgnoreCase(value))
			{
				mAreFields = false;
			}
			else
			{
				mAreFields = true;
			}
		}
		else if (key.startsWith("pdf-"))
		{
			// Every other "pdf-" key is a security setting, whatever its source.
			if (mSecurityTable == null && isConfigElement == true)
			{
				mSecurityTable = new Properties();
				mSecurityTable.put(key, value);
			}
			else if (mSecurityTable == null)
			{
				mSecurityTable = new Properties();
				mSecurityTable.put(key, value);
			}
			else if (isConfigElement == false || mSecurityTable.get(key) == null)
			{
				mSecurityTable.put(key, value);
			}
			
			return;
		}
		else if (key.startsWith("font-substitute"))
		{
			// Kept for watermark font mapping in mergeDocs.
			if (mFontSubProps == null)
			{
				mFontSubProps = new Properties();
			}
			
			if (isConfigElement == false || mFontSubProps.get(key) == null)
				mFontSubProps.put(key, value);
		}
	}
	
	
	
	/**
	 Setting configuration by using Hashtable object.
	
	 @param htConfig Configuration Hashtable.
	*/
	public void setConfig(Hashtable htConfig)
	{
		if (htConfig == null)
			return;
		
		Enumeration enumeration = htConfig.keys();
		String key = null;
		String value = null;
		
		while (enumeration.hasMoreElements())
		{
			key   = (String)enumeration.nextElement();
			// Keys and values must be strings; anything else fails the cast. These count as user
			// settings.
			value = (String)htConfig.get(key);
			setConfig(key, value);
		}
	}
	
	
	/**
	 Setting configuration from a Property object.
	
	 @param proprieties - configuration properties.
	*/
	public void setConfig(Properties proprieties)
	{
		setConfig(proprieties, false);
	}
	
	
	
	
	private void setConfig(Properties proprieties, boolean isConfigElement)
	{
		if (proprieties == null)
		{
			return;
		}
		
		
		Enumeration enumeration = proprieties.keys();
		String key = null;
		String value = null;
		
		while (enumeration.hasMoreElements())
		{
			key   = (String)enumeration.nextElement();
			value = (String)proprieties.get(key);
			setConfig(key, value, isConfigElement);
		}
		
	}
	
	
	/**
	 Main routine
	 */
	public static void main(String argv[])
	throws Exception
	{
		// Fewer than three arguments prints the usage text only.
		if (argv.length < 3)
		{
			Logger.log("The argument should be at least 3", 5);
			Logger.log("usage : java oracle.apps.xdo.common.pdf.util.PDFDocMerger -tmp dir inputPDF1 inputPDF2 outputPDF", 5);
			return;
		}
		int counter = 0;
		int offset = 0;
		String mDir = null;
		
		// With -tmp, inputs run from the third argument to the one before last. For "-tmp /t a.pdf
		// b.pdf out.pdf", the length is 5, so 2 inputs are used. Without -tmp, every argument but
		// the last is an input.
		if ("-tmp".equalsIgnoreCase(argv[0]))
		{
			mDir = argv[1];
			counter = argv.length - 3;
			offset = 2;
		}
		else
		{
			counter = argv.length - 1;
		}
		
		File[] fileArray = new File[counter];
		
		for (int i = 0; i < counter; i++)
		{
			fileArray[i] = new File(argv[i + offset]);
		}
		
		File outputFile = new File(argv[argv.length - 1]);
		PDFDocMerger mergerObject = null;
		mergerObject = new PDFDocMerger(fileArray, outputFile);
		
		if (mDir != null)
		{
			mergerObject.setConfig("system-temp-dir", mDir);
		}
		
		mergerObject.mergePDFDocs();
	}
	
	
	
}   // End of PDFDocMerger
