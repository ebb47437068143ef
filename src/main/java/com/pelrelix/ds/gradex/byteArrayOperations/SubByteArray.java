/*
 * Cuts a slice out of a byte array: the original array, start index and length are kept as untyped
 * values in a SubByteArrayNucleus, and getByteArrayValue converts them to bytes and ints and
 * copies the selected bytes. Each setter stores through the nucleus and then fires a property
 * change with the old and new values. Range checks run only when the value is read, not when
 * properties are set, and a failed check surfaces as a SystemRuntimeException.
 */
package com.pelrelix.ds.gradex.byteArrayOperations;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.exception.SystemRuntimeException;
import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.beans.ByteArrayPropertyDescriptor;
import com.pelrelix.ds.gradex.beans.IntegerObjectPropertyDescriptor;
import com.pelrelix.ds.gradex.component.ComponentChild;
import com.pelrelix.ds.gradex.exception.ApplicationDataException;
import com.pelrelix.ds.gradex.value.ByteArrayValue;

public class SubByteArray extends GrAtom implements ByteArrayValue, ComponentChild {

    private static final int CLSID = 1755;
    public static final String PROPERTY_BEGIN_INDEX="beginIndex";
    /**
     * Despite the constant's name, it holds the property name length, used for change events and
     * by getLengthAsInt.
     */
    public static final String PROPERTY_END_INDEX="length";
    public static final String PROPERTY_ORGINAL_STRING="orginalArray";


    @Override
    protected Nucleus createNucleus() {
        return new SubByteArrayNucleus();
    }

    @Override
    public String getXmlTag() {
        return "SUB-BYTE-ARRAY";
    }

    public Object getBeginIndex() {
        return ((SubByteArrayNucleus)getNucleus()).getBeginIndex();
    }

    public void setBeginIndex(Object beginIndex) {
        Object old=((SubByteArrayNucleus)getNucleus()).setBeginIndex(beginIndex);
        firePropertyChange(PROPERTY_BEGIN_INDEX,old,beginIndex);
    }

    /**
     * @return <- beginIndex as int, if property beginIndex is an integer
     */
    public int getBeginIndexAsInt() {
        return IntegerObjectPropertyDescriptor.getInt(this,PROPERTY_BEGIN_INDEX);
    }

    public Object getLength() {
        return ((SubByteArrayNucleus)getNucleus()).getLength();
    }

    public void setLength(Object length) {
        Object old=((SubByteArrayNucleus)getNucleus()).setLength(length);
        firePropertyChange(PROPERTY_END_INDEX,old,length);
    }

    /**
     * @return <- length as int, if property length is an integer
     */
    public int getLengthAsInt() {
        return IntegerObjectPropertyDescriptor.getInt(this,PROPERTY_END_INDEX);
    }

    public Object getOrginalArray() {
        return ((SubByteArrayNucleus)getNucleus()).getOrginalArray();
    }

    public void setOrginalArray(Object ref) {
        // The old value is read before the nucleus changes so the event carries the previous array
        // reference.
        Object old=getOrginalArray();
        ((SubByteArrayNucleus)getNucleus()).setOrginalArray(ref);
        firePropertyChange(PROPERTY_ORGINAL_STRING,old,ref);
    }

    public byte[] getOrginalArrayAsByteArray() {
        return ByteArrayPropertyDescriptor.getByteArray(this,getOrginalArray());
    }

    public Object getValue() {
        return getByteArrayValue();
    }

    public byte[] getByteArrayValue() {
        try {
            int byteBeginIndex=getBeginIndexAsInt();
            int byteLength  =getLengthAsInt();
            byte[] entry=getOrginalArrayAsByteArray();

            // A null original array yields an empty result and skips the index checks entirely.
            if (entry==null){
                return new byte[0];
            }
            // The offset is checked first because checkLenght uses it to work out the default
            // length.
            checkOffset(byteBeginIndex,entry);
            byteLength=checkLenght(byteLength,byteBeginIndex,entry);
            byte[] result= new byte[byteLength];



            // Copies entry from begin up to begin+length-1; for example, a 10-byte original with
            // begin 3 and length 4 gives bytes 3 to 6.
            for (int i=byteBeginIndex;i<byteBeginIndex+byteLength;i++){
                result[i-byteBeginIndex]=entry[i];
            }
            return result;
        }
        catch(ApplicationDataException ad){
            // Data errors are rethrown unchecked, so getByteArrayValue and getValue need not
            // declare ApplicationDataException.
            throw new SystemRuntimeException(ad);
        }
    }

    private int checkLenght(int aByteLength, int byteBeginIndex, byte[] entry) throws ApplicationDataException {
        int byteLength=aByteLength;
        // A length below 1 means copy to the end: begin 3 in a 10-byte array gives 7 bytes. An
        // explicit length that runs past the end, such as begin 3 with length 8, is rejected.
        if (byteLength<1){
            byteLength=entry.length-byteBeginIndex;
        }
        else{
            if (byteBeginIndex+byteLength>entry.length){
                throw new ApplicationDataException(this,
                   Res.getWithErrorID(CLSID,3));
            }
        }
        return byteLength;
    }

    private void checkOffset(int byteBeginIndex, byte[] entry) throws ApplicationDataException{
        if (byteBeginIndex<0){
            throw new ApplicationDataException(this,
                Res.getWithErrorID(CLSID,1));
        }
        // The begin index must lie between 0 and length-1, so a non-null but empty original array
        // always fails here.
        if (byteBeginIndex>entry.length-1){
            throw new ApplicationDataException(this,
                Res.getWithErrorID(CLSID,2));
        }
    }

}
