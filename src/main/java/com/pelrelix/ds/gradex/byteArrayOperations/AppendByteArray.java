/*
 * Concatenates the byte arrays of this container's enabled children that implement ByteArrayValue,
 * in the order getEnabledContents returns them, and exposes the result as its own byte array
 * value. A child whose value is null counts as zero bytes.
 */
package com.pelrelix.ds.gradex.byteArrayOperations;

import com.pelrelix.ds.gradex.atom.ContainerAtom;
import com.pelrelix.ds.gradex.atom.Nucleus;
import com.pelrelix.ds.gradex.component.ComponentChild;
import com.pelrelix.ds.gradex.value.ByteArrayValue;

import java.util.Collection;
import java.util.Iterator;

public class AppendByteArray extends ContainerAtom implements ByteArrayValue, ComponentChild {

    protected Nucleus createNucleus() {
        return new AppendByteArrayNucleus();
    }

    public String getXmlTag() {
        return "APPEND-BYTE-ARRAY";
    }

    public Object getValue()  {
        return getByteArrayValue();
    }

    /**
     * Sums the child lengths first so the result is allocated once at its final size; for example,
     * children [1,2], null and [3] give a total of 3 and the result [1,2,3]. With no enabled
     * children the result is an empty array.
     */
    public byte[] getByteArrayValue(){
        int counter=0;
        Collection<ByteArrayValue> arrays=getEnabledContents(ByteArrayValue.class);
        for (Iterator<ByteArrayValue>iterator=arrays.iterator();iterator.hasNext();){
            ByteArrayValue byteArrayValue=iterator.next();
            if ((byteArrayValue.getByteArrayValue()!=null)){
                counter=counter+byteArrayValue.getByteArrayValue().length;
            }
        }
        return appendArrays(arrays,counter);
    }

    private byte[] appendArrays(Collection<ByteArrayValue> arrays, int count){
        byte[] result= new byte[count];
        int counter=0;
        for (Iterator<ByteArrayValue>byteArray=arrays.iterator();byteArray.hasNext();){
            ByteArrayValue byteArrayValue=byteArray.next();
            byte [] temp=byteArrayValue.getByteArrayValue();
            if (temp==null){temp= new byte[0];}
            for (int i=0;i<temp.length;i++){
                result[counter++]=temp[i];
            }
        }
        return result;
    }
}
