package com.evvatro.mdk.desk.widget;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.BoundedRangeModel;

/**
 * Turns mouse drags on a component into value changes on a BoundedRangeModel, as if turning a
 * knob.
 */
public class KnobTurner extends MouseAdapter implements MouseMotionListener
{
	private BoundedRangeModel model;
	private double scale;
	private Point center;
	
	private Point lastPoint = null;
	private double lastAngle;
	/** The part of a unit that the steps so far turned and the model could not take yet. */
	private double remainder;
	
	public KnobTurner(BoundedRangeModel model, double radians,
		Component component, Point center)
	{
		this.model = model;
		// Model units per radian. For example, a maximum of 100 over a sweep of 2 radians gives
		// 50.
		this.scale = model.getMaximum() / radians;
		this.center = center;
		
		component.addMouseListener(this);
		component.addMouseMotionListener(this);
	}

	//Rotate only while the drag stays on the same side of the center.
	public void mouseDragged(MouseEvent event)
	{
		// Y is flipped so the angle grows counterclockwise, as in standard math orientation.
		Point thisPoint = new Point(event.getX() - center.x, center.y - event.getY());
		// atan gives the same angle on both sides of the center, so steps that cross the vertical
		// axis are skipped. At x of 0 the result is plus or minus pi/2, or NaN at the center
		// itself.
		double thisAngle = Math.atan(thisPoint.getY() / thisPoint.getX());

		if (lastPoint != null
			&& Math.signum(thisPoint.getX()) == Math.signum(lastPoint.getX()))
			rotate(lastAngle - thisAngle);
			
		lastPoint = thisPoint;
		lastAngle = thisAngle;
	}

	public void mouseReleased(MouseEvent event)
	{
		// Forgets the last point so the next drag starts fresh and does not jump.
		lastPoint = null;
	}
	
	public void mouseMoved(MouseEvent event) {}
	
	private void rotate(double radians)
	{
		double change = radians * scale + remainder;
		remainder = change - (int)change;
		model.setValue(model.getValue() + (int)change);
	}
	
}
