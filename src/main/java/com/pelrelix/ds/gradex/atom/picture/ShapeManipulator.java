package com.pelrelix.ds.gradex.atom.picture;

import com.pelrelix.ds.gradex.atom.customizer.ContainerManipulator;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Interface implemented by a shape manipulator such as Move, Scale and Rotate tools.
 */							
public interface ShapeManipulator extends ContainerManipulator, PictureTool
{
/**
 * Precondition: shape is draggable.
 */
void move (Point p);

void startMove (PictureView pictureView);

/**
 * The status argument and the return value are not explained by this interface; they are
 * presumably PictureTool event codes.
 */
int move (PictureView pictureView, MouseEvent  event, Point p, int status);

void endMove (PictureView pictureView);
}
