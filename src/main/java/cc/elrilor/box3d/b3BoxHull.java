/*
 * Maps a native box hull structure into Java through JavaCPP: a base hull record plus fixed arrays
 * of vertices, corner points, half-edges, faces, padding bytes and face planes. Each array has an
 * indexed getter and setter that read or write element i in native memory, and a member getter
 * that returns a wrapper on the array's first element, which can be stepped with position or
 * getPointer. Setters return this object, so calls can be chained.
 */
package cc.elrilor.box3d;

import cc.elrilor.box3d.presets.box3d;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.annotation.ByRef;
import org.bytedeco.javacpp.annotation.Cast;
import org.bytedeco.javacpp.annotation.MemberGetter;
import org.bytedeco.javacpp.annotation.Properties;

/**
 * Box3D hull for a box.
 */
@Properties(inherit = box3d.class)
public class b3BoxHull extends Pointer {
  /* Empty constructor. */
  public b3BoxHull() { super((Pointer) null); allocate(); }
  /**
   * Backs the no-argument constructor by allocating one native structure for this wrapper.
   */
  private native void allocate();
  /* Native array allocator. Access with {@link Pointer#position(long)}. */
  public b3BoxHull(long size) { super((Pointer) null); allocateArray(size); }
  private native void allocateArray(long size);
  /* Pointer cast constructor. Invokes {@link Pointer#Pointer(Pointer)}. */
  public b3BoxHull(Pointer p) { super(p); }
  

  static { Loader.load(); }
  
  @Override public b3BoxHull position(long position) {
    return (b3BoxHull)super.position(position);
  }
  /* Get the pointer to element {@code i}. */
  @Override public b3BoxHull getPointer(long i) {
    // Copies the wrapper so this object's address stays unchanged, then shifts the copy by i
    // elements of this structure's size; for i = 2, the copy points at the third element of an
    // array made by the long constructor.
    return new b3BoxHull((Pointer)this).offsetAddress(i);
  }

  /* The base hull */
  
  public native @ByRef b3HullData base(); public native b3BoxHull base(b3HullData base);
  /* The vertices */
  
  public native @ByRef b3HullVertex boxVertices(int i); public native b3BoxHull boxVertices(int i, b3HullVertex boxVertices);
  @MemberGetter public native b3HullVertex boxVertices();
  /* The corner points */
  
  public native @ByRef b3Vec3 boxPoints(int i); public native b3BoxHull boxPoints(int i, b3Vec3 boxPoints);
  @MemberGetter public native b3Vec3 boxPoints();
  /* The half-edges */
  
  public native @ByRef b3HullHalfEdge boxEdges(int i); public native b3BoxHull boxEdges(int i, b3HullHalfEdge boxEdges);
  @MemberGetter public native b3HullHalfEdge boxEdges();
  /* The faces */
  
  public native @ByRef b3HullFace boxFaces(int i); public native b3BoxHull boxFaces(int i, b3HullFace boxFaces);
  @MemberGetter public native b3HullFace boxFaces();
  /* Padding bytes */
  
  public native @Cast("uint8_t") byte padding(int i); public native b3BoxHull padding(int i, byte padding);
  @MemberGetter public native @Cast("uint8_t*") BytePointer padding();
  /* The face planes */
  
  public native @ByRef b3Plane boxPlanes(int i); public native b3BoxHull boxPlanes(int i, b3Plane boxPlanes);
  @MemberGetter public native b3Plane boxPlanes();
}
