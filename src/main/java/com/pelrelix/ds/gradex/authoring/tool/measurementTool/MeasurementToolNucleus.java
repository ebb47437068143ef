package com.pelrelix.ds.gradex.authoring.tool.measurementTool;

import com.pelrelix.ds.gradex.atom.GrAtom;
import com.pelrelix.ds.gradex.authoring.tool.HostToolNucleus;
import com.pelrelix.ds.io.ModelInput;
import com.pelrelix.ds.io.ModelOutput;

import java.io.IOException;

/**
 * Persistent state of a MeasurementTool: up to five integer parameters of the command line.
 */
public class MeasurementToolNucleus extends HostToolNucleus {

    /**
     * Boxed, so each parameter can be null when unset.
     */
    private Integer param1;
    private Integer param2;
    private Integer param3;
    private Integer param4;
    private Integer param5;

    public Integer getParam1() {
        return param1;
    }

    public void setParam1(Integer param1) {
        this.param1 = param1;
    }

    public Integer getParam2() {
        return param2;
    }

    public void setParam2(Integer param2) {
        this.param2 = param2;
    }

    public Integer getParam3() {
        return param3;
    }

    public void setParam3(Integer param3) {
        this.param3 = param3;
    }

    public Integer getParam4() {
        return param4;
    }

    public void setParam4(Integer param4) {
        this.param4 = param4;
    }

    public Integer getParam5() {
        return param5;
    }

    public void setParam5(Integer param5) {
        this.param5 = param5;
    }

    public void readObject(ModelInput in, GrAtom owner) throws IOException {
        super.readObject(in, owner);
        // Read after the inherited command, in exactly the order writeObject writes them; anything
        // stored other than an Integer or null fails the cast.
        param1 = (Integer) in.readObject();
        param2 = (Integer) in.readObject();
        param3 = (Integer) in.readObject();
        param4 = (Integer) in.readObject();
        param5 = (Integer) in.readObject();
    }

    public void writeObject(ModelOutput out, GrAtom owner) throws IOException {
        super.writeObject(out, owner);
        // The order param1 to param5 is the stored format; adding, removing or moving a parameter
        // breaks reading of saved models.
        out.writeObject(param1);
        out.writeObject(param2);
        out.writeObject(param3);
        out.writeObject(param4);
        out.writeObject(param5);
    }
}
