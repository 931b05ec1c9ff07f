/*
 * Stand-in for the enterprise-suite host UI beans: an image, which may
 * link to a destination.
 */
package oracle.cabo.ui.beans;

public class ImageBean extends BaseWebBean
{
  private String mDestination;

  public ImageBean()
  {
  }

  public void setDestination(String destination)
  {
    mDestination = destination;
  }

  public String getDestination()
  {
    return mDestination;
  }
}
