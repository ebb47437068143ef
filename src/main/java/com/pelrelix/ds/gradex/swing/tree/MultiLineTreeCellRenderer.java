package com.pelrelix.ds.gradex.swing.tree;

import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.TreeCellRenderer;

/** 
 * Renderer for each row. Based on JPanel since we use a component
 * with multiple child components
 */
public class MultiLineTreeCellRenderer extends JPanel implements TreeCellRenderer {
	private static final long serialVersionUID = 6217736871314748153L;

	protected TreeTextArea text;
	
	private final Component parent;

	public MultiLineTreeCellRenderer(Component parent) {
		super();
		// The parent's width drives every row's wrapping width.
		this.parent = parent;
		setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		text = createTreeTextArea();
		add(text);
		setBorder(null);          
	}

	/**
	 * Called every time the tree needs to paint a row. 
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus ) {      

		setEnabled( tree.isEnabled() );          

		text.setText(value.toString()); 

		int ident = ((MultiLineTreeUI)tree.getUI()).calcIndent(tree.getPathForRow(row)) ;                
		// Width is the parent width less the indent and a 65 pixel margin; a 400 wide parent with
		// indent 40 gives 295.
		text.setWidth( parent.getWidth() - (ident + 65)) ; 

		Dimension d = text.getPreferredSize();
		text.setSize(d);

		text.setSelect(isSelected, tree.isEnabled(), row);

		return this;
	}

	protected TreeTextArea createTreeTextArea() {
		TreeTextArea ta = new TreeTextArea();	
		ta.setFont(SwingDeliveryUI.getStandardFont());
		
		ta.setBorder(null);		
		return ta;
	}

	@Override
	public Dimension getPreferredSize() {		
		Dimension textD = text.getPreferredSize();
		return new Dimension(textD);
	}

	 // Ignore colours supplied by the look and feel.
	 @Override
	public void setBackground(Color color) {
		 if(color instanceof ColorUIResource)
			 color = null;
		 super.setBackground(color);
	 }       

	  /** 
	   * Multi-line text display area. Height is set to whatever
	   * is needed to display all of the text. Width must be set
	   * externally and direction of flow is understood to be 
	   * left-to-right. 
	   */
	  protected class TreeTextArea extends JTextArea {        
		  private static final long serialVersionUID = 4826232634519170012L;
		  // Specified width. Height is dynamic.
		  int rowWidth = -1;

		  protected TreeTextArea() {	 
		      setLineWrap(true);
		      setWrapStyleWord(true);
		      setOpaque(true);
		  }

		  public void setWidth(int w) { 
			  rowWidth = w;
		  }

		  @Override
		  public void setBackground(Color color) {
			  if(color instanceof ColorUIResource)
				  color = null;
			  super.setBackground(color);
		  }

		  /** 
		   * Width is whatever was set by setWidth(), or 200 if none was set.
		   * Height is at least one standard row.
		   */
		  @Override
		  public Dimension getPreferredSize() {                 
			  Dimension d = super.getPreferredSize();	                              
			  // Falls back to 200 when no positive width was set.
			  double width = 200;
			  if(rowWidth > 0)
				  width = rowWidth;
			  if( width == 0 )
				  width = d.getWidth();

			  int height = calcHeight( width );                  
			  Insets insets = getInsets();	                        
			  height += insets.top + insets.bottom;

			  Dimension size = super.getPreferredSize();
			  // Once the parent has a width, the text area's own preferred height replaces the
			  // computed estimate.
			  int dispWidth = parent.getSize().width;
			  if( dispWidth != 0 )
				  height = size.height;	

			  // Rows are never shorter than one standard row.
			  if(height < SwingDeliveryUI.getRowHeight())
				  height = SwingDeliveryUI.getRowHeight();

			  d.setSize(width, height);
			  setSize(d);	                         
			  return d; 
		  }
		  
		  /**
		   * Estimates height from text width: 500 pixels of text at width 200 gives 3.5 rows,
		   * times line height plus 2.
		   */
		  private int calcHeight( double width ) {
			  FontMetrics fm = getFontMetrics( getFont() );
			  int textWidth = fm.stringWidth( getText() );

			  double oneLine = (double)fm.getHeight();
			  oneLine += 2.0;	                
			  double height = 0.0;

			  double rows = (textWidth / width) + 1.0;

			  if( rows <= 1.0) 
				  height = oneLine;
			  else {
				  height = ( rows * oneLine );
			  }

			  return (int)Math.ceil( height );
		  }
			        

		  public void setSelect(boolean isSelected, boolean isEnabled, int row) {   	                        
			  Color bgColor;
			  Color fgColor;
			  if ( isSelected ) {
				  bgColor = SwingDeliveryUI.getSelectedTextBackgroundColor();
				  fgColor = SwingDeliveryUI.getSelectedTextForeground();
			  } else {
				  bgColor = SwingDeliveryUI.getRowBackground(row);
				  fgColor = SwingDeliveryUI.getDefaultTextForeground();
			  } 

			  // Disabled trees use the disabled foreground even when selected.
			  if(!isEnabled)
				  fgColor = SwingDeliveryUI.getDisabledTextForeground();

			  super.setBackground(bgColor);
			  super.setForeground(fgColor);
		  }          
	  }          
}
