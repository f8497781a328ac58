/*
 * Builds a label as an ordered list of printer commands and renders it as text for one printer
 * type. Each add call appends its commands and then one PC_FieldSeparator, so each call forms one
 * field. For ZEBRA, toString wraps the output in ^XA and ^XZ. It numbers each PC_FieldNumber from
 * 1 in list order by setting assignedIndex before rendering it, and it skips commands that render
 * to null.
 */
package com.ixmenex.printer.template;

import com.ixmenex.printer.PrinterType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LabelBuilder {
    List<PrinterCommand> commandList = new ArrayList<>();

    public LabelBuilder add(PrinterWord printerWord){
        this.add(printerWord.commands);
        return this;
    }

    public LabelBuilder add(PrinterCommand... printerCommands){
        commandList.addAll(Arrays.asList(printerCommands));
        // The separator is added even when no commands are passed.
        commandList.add(new PC_FieldSeparator());
        return this;
    }

    public String toString(PrinterType printerType){
        StringBuilder stringBuilder = new StringBuilder();

        switch (printerType){
            case ZEBRA:{
                stringBuilder.append("^XA").append("\n");
                break;
            }
        }

        int fieldNumber = 1;
        for(PrinterCommand command : commandList) {
            // Numbering restarts at 1 on every render, so rendering twice gives the same numbers.
            if(command instanceof PC_FieldNumber){
                ((PC_FieldNumber)command).assignedIndex = fieldNumber++;
            }
            String parsed = command.parse(printerType);
            if(parsed != null) stringBuilder.append(parsed);
        }

        switch (printerType) {
            case ZEBRA: {
                stringBuilder.append("^XZ").append("\n");
                break;
            }
        }

        return stringBuilder.toString();
    }

}
