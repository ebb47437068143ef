// Stand-in for the ASAM MCD-3D server API (package asam.d), called members only; answers come from the
// simulation file read by MCDSimulation.
// Data type codes (getDataType): 1 AsciiString, 2 Bitfield, 3 Bytefield, 4 Float32, 5 Float64, 6 Int16, 7 Int32,
// 8 Int64, 9 Int8, 10 UInt16, 11 UInt32, 12 UInt64, 13 UInt8, 14 Unicode2String, 15 Boolean.
package asam.d;

public interface MCDValue
{
	int getDataType() throws MCDException;

	boolean getBoolean() throws MCDException;

	byte[] getBytefield() throws MCDException;

	double getFloat64() throws MCDException;

	long getInt64() throws MCDException;

	long getUint32() throws MCDException;

	String getAsciiString() throws MCDException;

	String getUnicode2String() throws MCDException;

	String getValueAsString() throws MCDException;
}
