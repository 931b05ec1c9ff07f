/*
 * Stand-in for the enterprise-suite host page framework: the context of one
 * page request. It holds the request parameters, the values kept for the
 * session and the next request, the page's beans and its root application
 * module, whose transaction keeps the transaction values; forwards and
 * dialog messages are recorded for the caller to read.
 */
package oracle.apps.fnd.framework.webui;

import java.io.File;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import com.sun.java.util.collections.HashMap;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.Message;
import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAPageLayoutBean;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.data.DataObject;

public class OAPageContext
{
  private final OAApplicationModule mRootAM;
  private OAPageLayoutBean mPageLayout = new OAPageLayoutBean();
  private final Hashtable mParameters = new Hashtable();
  private final Hashtable mSessionValues = new Hashtable();
  private final Hashtable mTransientValues = new Hashtable();
  private final Hashtable mDataObjects = new Hashtable();
  private final Hashtable mLovCriteria = new Hashtable();
  private final List mDialogMessages = new ArrayList();
  private String mApplicationShortName;
  private String mCurrentUrl = "/OA_HTML/OA.jsp";
  private String mForward;

  public OAPageContext(OAApplicationModule rootAM, String applicationShortName)
  {
    mRootAM = rootAM;
    mApplicationShortName = applicationShortName;
  }

  /**
   * The next request of the previous request's session (PageRunner): the same module, session
   * values and page. A submit works on the page's beans as they were shown; a forward to the
   * page keeps the request's parameters and messages and shows the page anew.
   */
  OAPageContext(OAPageContext previous, boolean forward)
  {
    this(previous.mRootAM, previous.mApplicationShortName);
    mCurrentUrl = previous.mCurrentUrl;
    mSessionValues.putAll(previous.mSessionValues);
    mTransientValues.putAll(previous.mTransientValues);
    if (forward)
    {
      mParameters.putAll(previous.mParameters);
      mDialogMessages.addAll(previous.mDialogMessages);
    }
    else
    {
      mPageLayout = previous.mPageLayout;
    }
  }

  private static void set(Hashtable t, String name, Object value)
  {
    if (value == null)
    {
      t.remove(name);
    }
    else
    {
      t.put(name, value);
    }
  }

  /** @return the request parameter as text, or null */
  public String getParameter(String name)
  {
    Object v = mParameters.get(name);
    return v == null ? null : v.toString();
  }

  public void putParameter(String name, Object value)
  {
    set(mParameters, name, value);
  }

  public Object getTransientSessionValue(String name)
  {
    return mTransientValues.get(name);
  }

  public void putTransientSessionValue(String name, Object value)
  {
    set(mTransientValues, name, value);
  }

  public void removeTransientSessionValue(String name)
  {
    mTransientValues.remove(name);
  }

  /** Transaction values are the root module's transaction's values. */
  public Object getTransactionValue(String name)
  {
    return mRootAM.getOADBTransaction().getValue(name);
  }

  public void putTransactionValue(String name, Object value)
  {
    mRootAM.getOADBTransaction().putValue(name, value);
  }

  public Object getSessionValue(String name)
  {
    return mSessionValues.get(name);
  }

  public Object getSessionValueDirect(String name)
  {
    return mSessionValues.get(name);
  }

  public void putSessionValueDirect(String name, Object value)
  {
    set(mSessionValues, name, value);
  }

  public void removeSessionValueDirect(String name)
  {
    mSessionValues.remove(name);
  }

  public OAApplicationModule getRootApplicationModule()
  {
    return mRootAM;
  }

  /** Every region here shares the root application module. */
  public OAApplicationModule getApplicationModule(OAWebBean webBean)
  {
    return mRootAM;
  }

  private AppsContext getAppsContext()
  {
    Object t = mRootAM == null ? null : mRootAM.getOADBTransaction();
    return t instanceof OADBTransactionImpl ? ((OADBTransactionImpl) t).getAppsContext() : null;
  }

  /** @return the directory pages write generated files to, ending with a separator */
  public String getTemporaryImageLocation()
  {
    String dir = System.getProperty("java.io.tmpdir");
    return dir.endsWith(File.separator) ? dir : dir + File.separator;
  }

  /** @return the URI that a browser reaches the files of getTemporaryImageLocation by */
  public String getTemporaryImageSource()
  {
    return new File(getTemporaryImageLocation()).toURI().toString();
  }

  public boolean isLoggingEnabled(int level)
  {
    AppsContext ac = getAppsContext();
    return ac != null && ac.getLog().isEnabled(level);
  }

  public String getProfile(String name)
  {
    AppsContext ac = getAppsContext();
    return ac == null ? null : ac.getProfileStore().getProfile(name);
  }

  public String getApplicationShortName()
  {
    return mApplicationShortName;
  }

  public String getCurrentUrl()
  {
    return mCurrentUrl;
  }

  public void setCurrentUrl(String url)
  {
    mCurrentUrl = url;
  }

  /** @return the criteria items of a list-of-values page, by item name */
  public Dictionary getLovCriteriaItems()
  {
    return mLovCriteria;
  }

  public DataObject getNamedDataObject(String name)
  {
    return (DataObject) mDataObjects.get(name);
  }

  public OAPageLayoutBean getPageLayoutBean()
  {
    return mPageLayout;
  }

  /** There is no message dictionary here: the text is the message name with its tokens. */
  public String getMessage(String appName, String messageName, MessageToken[] tokens)
  {
    Message m = new Message(appName, messageName);
    for (int i = 0; tokens != null && i < tokens.length; i++)
    {
      m.setToken(tokens[i].getName(), tokens[i].getValue());
    }
    return m.toString();
  }

  /** @return the index of the parent's direct child with this id, or -1 */
  public int findChildIndex(OAWebBean parent, String childId)
  {
    return ((BaseWebBean) parent).indexOfChild(childId);
  }

  public void putDialogMessage(OAException message)
  {
    mDialogMessages.add(message);
  }

  public List getDialogMessages()
  {
    return mDialogMessages;
  }

  /** @return the last forward asked for, as "function?name=value&…", or null */
  public String getForward()
  {
    return mForward;
  }

  private void forward(String target, HashMap params)
  {
    StringBuffer sb = new StringBuffer(target);
    if (params != null)
    {
      char sep = '?';
      for (Object k : params.keySet())
      {
        sb.append(sep).append(k).append('=').append(params.get(k));
        sep = '&';
      }
    }
    mForward = sb.toString();
  }

  public void setForwardURL(String functionName, byte menuContext, String menuName, HashMap params,
                            boolean retainAM, String addBreadCrumb, byte messagingLevel)
  {
    forward(functionName, params);
  }

  public void setForwardURLToCurrentPage(HashMap params, boolean retainAM, String addBreadCrumb,
                                         byte messagingLevel)
  {
    forward(mCurrentUrl, params);
  }

  public void forwardImmediately(String functionName, byte menuContext, String menuName, HashMap params,
                                 boolean retainAM, String addBreadCrumb)
  {
    forward(functionName, params);
  }

  public void forwardImmediatelyToCurrentPage(HashMap params, boolean retainAM, String addBreadCrumb)
  {
    forward(mCurrentUrl, params);
  }
}
