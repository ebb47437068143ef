package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.WeakPropertyChangeSupport;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditorSupport;

/**
 * GridSpec is a pattern of vertical and horizontal lines that appears on
 * the background of the picture viewer.  It can be used to snap the mouse
 * position in an insert to some pixel grid.
 */
public class GridSpec {
  private static final int CLSID = 94;

  /**
   * Standard grid size in pixels == 12.
   */
  public static final int STANDARD = 12;

  /**
   * Don't align to any grid
   */
  public static final int SNAP_NONE = 0;

  /**
   * Align to half a grid square
   */
  public static final int SNAP_HALF = 1;

  /**
   * Align to the grid coordinates
   */
  public static final int SNAP_GRID = 2;


  /**
   * Current grid snap.
   */
  private int snap = SNAP_GRID;

  /**
   * True if grid size is the STANDARD number
   */
  private boolean standard = true;

  /**
   * True if the grid is shown.
   */
  private boolean visible = true;

  /**
   * Listeners are held through WeakPropertyChangeSupport.
   */
  private final WeakPropertyChangeSupport changes =
      new WeakPropertyChangeSupport( this );

  /**
   * Kept while standard is true, so switching back to non-standard restores the old size.
   */
  private int gridSize = STANDARD; // used if standard is false

  /**
   * Creates a new <code>GridSpec</code> instance.
   *
   */
  public GridSpec() {

  }

  /**
   * Creates a new <code>GridSpec</code> instance as a copy of another.
   *
   * @param that a <code>GridSpec</code> to be copied.
   */
  public GridSpec( GridSpec that ) {
    snap = that.snap;
    standard = that.standard;
    visible = that.visible;
    gridSize = that.gridSize;
  }

  /**
   * Add a property change listener to the object.
   */
  public void addPropertyChangeListener( PropertyChangeListener listener ) {
    changes.addPropertyChangeListener( listener );
  }


  /**
   * Round the point to a position that lies on the grid.
   */
  public Point getRoundedPoint( Point p ) {
    return new Point( round( p.x ), round( p.y ) );
  }

  /**
   * Get the current grid snap mode.
   */
  public int getSnap() {
    return snap;
  }

  private int getSnapSize() {
    Dimension s = getGridSize();
    switch( snap ) {
      case SNAP_NONE:
        return 0;
      case SNAP_HALF:
        // Uses only the width, since the grid is square; a standard half snap is 6 pixels.
        return s.width / 2;
      case SNAP_GRID:
        return s.width;
      default:
        // An unknown snap mode turns rounding off, just as SNAP_NONE does.
        return 0;
    }
  }

  /**
   * 'True' if the grid size is STANDARD
   */
  public boolean isStandard() {
    return standard;
  }

  /**
   * Get the current 'visible' flag for the GridSpec.
   */
  public boolean isVisible() {
    return visible;
  }

  /**
   * Remove a property change listener.
   */
  public void removePropertyChangeListener( PropertyChangeListener listener ) {
    changes.removePropertyChangeListener( listener );
  }

  private int round( int value ) {
    int grid = getSnapSize();
    if( grid != 0 ) {
      // Rounds to the nearest multiple with halves going away from zero, symmetric around zero.
      // With grid 12, 6 gives 12, 5 gives 0, and -6 gives -12.
      if( value < 0 )
        value = -( (-value + (grid >> 1) ) / grid * grid );
      else
        value = ( value + (grid >> 1) ) / grid * grid;
    }
    return value;
  }

  /**
   * Set the current grid size.  It is set in pixels.
   *
   * @param newSize the new size of the Grid in pixels.
   */
  public void setGridSize( int newSize ) {
    int oldSize = gridSize;
    gridSize = newSize;
    // The event fires even when the standard flag means the new size has no effect yet.
    changes.firePropertyChange( "size", oldSize, newSize );
  }

  /**
   * Set the current grid snap.  This specifies the granularity with which
   * points in the picture are rounded.
   */
  public void setSnap( int newSnap ) {
    int oldSnap = snap;
    snap = newSnap;
    changes.firePropertyChange( "snap", oldSnap, newSnap );
  }

  /**
   * Set the 'standard' flag, which specifies whether the grid size is
   * standard or non-standard.
   *
   * @param newStandard an <code>boolean</code> value of 'true' tells
   * the GridSpec to use the STANDARD grid size of 12 pixels.
   */
  public void setStandard( boolean newStandard ) {
    boolean oldStandard = standard;
    standard = newStandard;
    changes.firePropertyChange( "standard", oldStandard, newStandard );
  }

  /**
   * Set the current visibility flag for the GridSpec.
   */
  public void setVisible( boolean newVisible ) {
    boolean oldVisible = visible;
    visible = newVisible;
    changes.firePropertyChange( "visible", oldVisible, newVisible );
  }

  /**
   * Get the current grid size in pixels.  If the Grid size is
   * STANDARD it returns STANDARD
   *
   * @return a grid size in pixels.
   */
  public Dimension getGridSize() {
    int size = standard ? STANDARD : gridSize;
    return new Dimension( size, size );
  }

  public static class SnapEditor extends PropertyEditorSupport {
    int value;

    /**
     * The tag order must match SNAP_NONE, SNAP_HALF and SNAP_GRID, because getAsText indexes this
     * array by the value.
     */
    private static String[] tags = {
      Res.get( CLSID, 1 ), Res.get( CLSID, 2 ), Res.get( CLSID, 3 )
    };

    public SnapEditor() {
      super();
    }

    public String getAsText() {
      // A value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
      return ( tags[value] );
    }

    public String[] getTags() {
      return ( tags );
    }

    public Object getValue() {
      return new Integer( value );
    }

    public void setValue( Object object ) {
      // Values that are not Integers are ignored, so the old value stays.
      if( object instanceof Integer )
        value = ( (Integer)object ).intValue();
    }
  }
}
