package calrodor;

/* a box element: only ToolPanelProvider.showBoxPanel names it so far */
public class Box {
}
