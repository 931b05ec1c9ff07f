package oracle.apps.xdo.dataengine;

import com.sun.java.util.collections.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An abstract list of Strings used in this package. The functionalities
 * are just a small subset of java.util.Vector.
 *
 * <p>Different implementations can choose to store the String in memory
 * (ArrayStringList), share equal strings through a pool (StringPoolList),
 * or use a temporary file (ScalableStringList).
 *
 * The work area of the implementations is stored in a per thread session
 * state. Users MUST clear this session memory by calling {@link #cleanup}
 * when they are done.
 *
 * @see ArrayStringList
 * @see StringPoolList
 * @see ScalableStringList
 *
 */
public abstract class StringList 
{

  public static final String RCS_ID = 
      "$Header: StringList.java 115.0 $";
  public static final boolean RCS_ID_RECORDED = 
      VersionInfo.recordClassVersion(RCS_ID, 
                                     "oracle.apps.xdo.dataengine");


    /**
     * Session state
     */
    private static Hashtable sSessionState = new Hashtable(1);

    /**
     * Type codes accepted by createStringList.
     */
    public static final int ARRAY_STRING_LIST = 0;
    public static final int STRING_POOL_LIST = 1;
    public static final int SCALABLE_STRING_LIST = 2;

    public static StringList createStringList(int implType) 
    {
        switch (implType)
        {
            case ARRAY_STRING_LIST: return new ArrayStringList();
            case STRING_POOL_LIST: return new StringPoolList();
            case SCALABLE_STRING_LIST: return new ScalableStringList();
        }

        // An unknown type code gives null.
        return null;
    }

    /**
     * Initializes the session state on construction if necessary.
     */
    public StringList () 
    {
        // This call runs before the subclass's field initializers. Overrides must therefore work
        // only through the session state, not through their own instance fields.
        initSessionIfNecessary();             
    }

    /**
     * This method must be called to remove the session state of the
     * current thread.
     */
    public void cleanup()
    {
        // Drops the state shared by every list on this thread, not just this list's.
        removeSession();
    }

    /**
     * Initialize the per thread session state..
     */
    protected boolean initSessionIfNecessary() 
    {
        String sessionID = getSessionID();
        // Returns true only for the first list created on a thread since its session was last
        // removed.
        if (!sSessionState.containsKey(sessionID))
        {
            createSessionState();
            return true;
        }

        return false;             
    }

    /**
     * Get the sessionID based on the current thread.
     */
    protected String getSessionID() 
    {
        // All lists created on the same thread resolve to the same session state.
        return 
            String.valueOf(Thread.currentThread().getId());
    }

    /**
     * Create a new session state for current thread.
     */
    protected Hashtable createSessionState()
    {
        String sessionID = getSessionID();
        Hashtable hash = new Hashtable(2);
        sSessionState.put(sessionID, hash);

        return hash;
    }

    /**
     * Return the session state for current thread.
     */
    protected Hashtable getSessionState()
    {
        String sessionID = getSessionID();
        return (Hashtable)sSessionState.get(sessionID);
    }

    /**
     * Read session value according to key.
     */
    protected Object getSessionValue(String name) 
    { 
        // Throws NullPointerException when the current thread has no session state, for example
        // after cleanup. The same applies to putSessionValue and removeSessionValue.
        return getSessionState().get(name);
    }

    /**
     * Write session value according to key..
     */
    protected void putSessionValue(String name, Object value) 
    {
        getSessionState().put(name, value);
    }

    /**
     * Remove session value.
     */
    protected Object removeSessionValue(String name) 
    {
        return getSessionState().remove(name);
    }

    /**
     * Remove the session state for current thread.
     */
    protected void removeSession()
    {
        String sessionID = getSessionID();
        sSessionState.remove(sessionID);
    }


    // String list related methods...

    public abstract void add(String str);
    public abstract void add(String str1, String str2, String str3);
    public abstract void addAll(StringList list);
    public abstract void remove(int index);
    public abstract int size();
    public abstract String get(int index);
    public abstract void removeAllElements();
   
}
