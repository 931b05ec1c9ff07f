/*
 * Maps definition keywords from the template to definition classes and builds instances by
 * reflection, giving each its name and the SQL function converter.
 */
package oracle.apps.xdo.template.eft.def;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.eft.EFTTextTokenTypes;
import oracle.apps.xdo.template.eft.func.EFTSQLFunctionConverter;

public final class EFTDefinitionFactory implements EFTTextTokenTypes {
    protected static final Hashtable DEFINITIONS = new Hashtable(3);

    public static final String RCS_ID = "$Header: /export/home/builduser/cvsroot/ej/java/rtf/eft/def/EFTDefinitionFactory.java,v 1.3 2004/09/29 21:54:03 dev.user Exp $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                                 "oracle.apps.xdo.template.eft.def");


	static {
		// All five classes load in one try block, so if one fails to load the exception is logged
		// and the entries after it stay unregistered.
		try {
			DEFINITIONS.put("DEFINE SEQUENCE", Class.forName("oracle.apps.xdo.template.eft.def.EFTSeqDefinition"));
			DEFINITIONS.put("DEFINE CONCATENATION", Class.forName("oracle.apps.xdo.template.eft.def.EFTConcatDefinition"));
			DEFINITIONS.put("DEFINE LEVEL", Class.forName("oracle.apps.xdo.template.eft.def.EFTLevelDefinition"));
			DEFINITIONS.put("REPLACE CHARACTERS", Class.forName("oracle.apps.xdo.template.eft.def.EFTReplaceCharsDefinition"));
			DEFINITIONS.put("BEGIN FILLER BLOCK", Class.forName("oracle.apps.xdo.template.eft.def.EFTBlockDefinition"));
		} catch (Exception e) {
			Logger.log(e);
		}
	}
	
	public static final EFTDefinition newInstance(String type, String name,
												    EFTSQLFunctionConverter sfc)
	    
	{		
		// An unknown type finds no class and yields null, as does any reflection failure below, so
		// callers must check for null.
		Class objectClass = (Class)DEFINITIONS.get(type);
		EFTDefinition def = null;
		try {
			if (objectClass!=null) {
				// Uses the no-argument constructor, so each registered class needs one.
				def = (EFTDefinition)objectClass.newInstance();
				def.setName(name);
				def.setSFC(sfc);
			}
		} catch (Exception e) {
			Logger.log(e);
			def = null;
		}
		return def;
	}
}
